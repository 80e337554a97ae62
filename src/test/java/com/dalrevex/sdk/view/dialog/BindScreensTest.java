package com.dalrevex.sdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Binding to the signed-in user: an e-mail with its code on the bind page, a third-party account
 * from its row and then its e-mail, and an e-mail on the link-e-mail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindScreensTest extends AccountScreenTestBase {

    private TextView status(BindOrSwitchAccountDialog dialog, String name) {
        return row(dialog, "rv_account", name).findViewById(Resource.getId(activity, "tv_status"));
    }

    /**
     * The bind page lists the bindable types with their state; the e-mail panel binds the e-mail
     * the code was sent to, and the page then shows it as bound.
     */
    @Test
    public void emailBindOnTheBindPage() throws Exception {
        UnionUser visitor = signInVisitor();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity);
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog dialog = showing(BindOrSwitchAccountDialog.class);
        assertEquals("Welcome", text(dialog, "tv_title"));
        assertEquals("Bind an account to keep your progress safe.", text(dialog, "tv_describe"));
        assertEquals(View.GONE, view(dialog, "cly_email_is_bind_container").getVisibility());
        assertEquals("Bind", status(dialog, "Google").getText().toString());

        tap(view(dialog, "tv_get_code"));
        assertEquals("Enter your e-mail", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_email")).setText("new@example.com");
        tap(view(dialog, "tv_get_code"));
        await(() -> backend.emailCode("new@example.com") != null);
        tap(view(dialog, "btn_confirm"));
        assertEquals("Enter the verification code", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_verify_code")).setText(backend.emailCode("new@example.com"));
        tap(view(dialog, "btn_confirm"));

        await(() -> !events.isEmpty());
        assertEquals("bind:" + visitor.getUserId(), events.get(0));
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, view(dialog, "cly_input_container").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "cly_email_is_bind_container").getVisibility());
        assertEquals("new@example.com", text(dialog, "tv_name"));
    }

    /**
     * Binding Facebook from its row marks the row bound and, as the Facebook account has an
     * e-mail and the user none, opens the link-e-mail screen on that e-mail; confirming it binds
     * that e-mail without a code, and the bind page then shows it as bound.
     */
    @Test
    public void linkTheThirdPartyEmailAfterItsBind() throws Exception {
        UnionUser visitor = signInVisitor();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "bind");
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog dialog = showing(BindOrSwitchAccountDialog.class);
        tap(status(dialog, "Facebook"));
        await(() -> showing(LinkEmailDialog.class) != null);
        assertEquals("[bind:" + visitor.getUserId() + "]", events.toString());
        assertEquals("Bound", status(dialog, "Facebook").getText().toString());
        assertFalse(status(dialog, "Facebook").isEnabled());
        assertEquals("facebook", backend.received("api/v1/binding").get(0).get("type").getAsString());

        LinkEmailDialog link = showing(LinkEmailDialog.class);
        assertEquals(LoginManager.TEST_USER_EMAIL, text(link, "tv_email"));
        assertEquals(View.VISIBLE, view(link, "cly_email_container").getVisibility());
        assertEquals(View.GONE, view(link, "cly_input_container").getVisibility());
        tap(view(link, "btn_confirm"));
        await(() -> events.size() == 2);
        assertEquals("bind:" + visitor.getUserId(), events.get(1));
        JsonObject data = JsonParser.parseString(backend.received("api/v1/socialiteLogin").get(0).get("data").getAsString()).getAsJsonObject();
        assertEquals("true", data.get("is_auto_bind").getAsString());
        assertEquals("facebook", data.get("ori_bind_type").getAsString());
        assertFalse(link.isShowing());
        assertEquals(LoginManager.TEST_USER_EMAIL, AuthManager.currentLoginUser(activity).getUnion());
        assertEquals(View.GONE, view(dialog, "cly_input_container").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "cly_email_is_bind_container").getVisibility());
        assertEquals(LoginManager.TEST_USER_EMAIL, text(dialog, "tv_name"));
    }

    /**
     * VK, Play Games and Google bind from their rows through their plugins: each row then reads
     * bound and the game hears of each bind.
     */
    @Test
    public void vkPlayGamesAndGoogleBindFromTheirRows() throws Exception {
        UnionUser visitor = signInVisitor();
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "bind");
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        BindOrSwitchAccountDialog dialog = showing(BindOrSwitchAccountDialog.class);
        String[] names = {"VK", "Play Games", "Google"};
        for (int i = 0; i < names.length; i++) {
            int bound = i + 1;
            tap(status(dialog, names[i]));
            await(() -> events.size() == bound);
            assertEquals("bind:" + visitor.getUserId(), events.get(i));
            assertEquals("Bound", status(dialog, names[i]).getText().toString());
        }
        assertEquals("[vk, pgs, google]", Arrays.toString(AuthManager.currentLoginUser(activity).getBindList()));
    }

    /**
     * The link-e-mail screen as the web page opens it ("accountLink") links an e-mail with its code.
     */
    @Test
    public void linkAnEmailFromTheWebPage() throws Exception {
        UnionUser visitor = signInVisitor();
        FeatureLaunch.class.getMethod("launchAccountLinkDialog", Activity.class).invoke(null, activity);
        LinkEmailDialog link = showing(LinkEmailDialog.class);
        assertEquals("Link an e-mail", text(link, "tv_title"));
        assertEquals(View.VISIBLE, view(link, "cly_input_container").getVisibility());
        assertEquals(View.GONE, view(link, "tv_to_g").getVisibility());
        tap(view(link, "btn_confirm"));
        assertEquals("Enter your e-mail", ShadowToast.getTextOfLatestToast());
        ((EditText) view(link, "et_email")).setText("linked@example.com");
        tap(view(link, "tv_get_code"));
        await(() -> backend.emailCode("linked@example.com") != null);
        ((EditText) view(link, "et_verify_code")).setText(backend.emailCode("linked@example.com"));
        tap(view(link, "btn_confirm"));
        await(() -> !events.isEmpty());
        assertEquals("[bind:" + visitor.getUserId() + "]", events.toString());
        assertFalse(link.isShowing());
        assertEquals("linked@example.com", AuthManager.currentLoginUser(activity).getUnion());
    }
}
