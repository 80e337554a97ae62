/*
 * Checks PluginFacebook login and FacebookShare link sharing on a Robolectric activity registered
 * with LifecycleCallback. Both answer through their callbacks before the call returns, so each
 * result is read right afterwards, with no wait.
 */
package com.dalrevex.sdk.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.facebook.share.FacebookShare;
import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginFacebookTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
    }

    /**
     * AccountCancellationDialog reads openId and openUserInfo, both as strings.
     */
    @Test
    public void loginGivesOpenIdAndOpenUserInfo() {
        // A one-element array lets the callback lambda hand out the login data.
        final JsonObject[] result = new JsonObject[1];
        PluginFacebook.getInstance().login(activity, (DispatcherSuccess<JsonObject>) (msg, data) -> result[0] = data);

        assertEquals(LoginManager.TEST_USER_ID, result[0].get("openId").getAsString());
        // openUserInfo is a JSON string, not a nested object, so it is parsed a second time before
        // nick, email and token are read; the token only has to be non-empty.
        JsonObject info = JsonParser.parseString(result[0].get("openUserInfo").getAsString()).getAsJsonObject();
        assertEquals(LoginManager.TEST_USER_NAME, info.get("nick").getAsString());
        assertEquals(LoginManager.TEST_USER_EMAIL, info.get("email").getAsString());
        assertFalse(info.get("token").getAsString().isEmpty());
    }

    @Test
    public void sharesALink() {
        final String[] result = new String[1];
        // The share answers success through onSuccess; a failure would be stored with a "failure:
        // " prefix so the message shows in the assertion.
        FacebookShare.getInstance().share(activity, new ShareLinkPicture("https://example.com/game", "Come and play"), new ShareCallback() {
            public void onSuccess(String message) {
                result[0] = message;
            }

            public void onFailure(String message) {
                result[0] = "failure: " + message;
            }
        });

        assertEquals("success", result[0]);
        // The link reaches ShareDialog with its URL unchanged.
        assertEquals("https://example.com/game", ((ShareLinkContent) ShareDialog.getLastShown()).getContentUrl().toString());
    }
}
