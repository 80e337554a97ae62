/*
 * Facebook plugin singleton. login reads the app id from manifest meta-data, runs FacebookSignIn
 * and turns its answer into a Dispatcher success or failure, while onActivityResult hands each
 * result to both sign-in and share. Both hooks run only when enable passes for the FacebookSignIn
 * class named by clazzName; otherwise nothing runs and the dispatcher is not called.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.facebook.authentication.FacebookSignIn;
import com.dalrevex.sdk.facebook.share.FacebookShare;

/**
 * Wraps FacebookSignIn behind PluginBase. Login answers {openId, openUserInfo}, with openUserInfo
 * as a JSON string; the other hooks do nothing.
 */
public class PluginFacebook extends PluginBase {
    private PluginFacebook(Context context) {
        super(context);
    }

    private static PluginFacebook INSTANCE;

    public static PluginFacebook getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginFacebook.class) {
                if (INSTANCE == null) {
                    // Built with the application context taken from LifecycleCallback.CREATE,
                    // which PluginBase does not keep.
                    INSTANCE = new PluginFacebook(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(final Activity activity, final Dispatcher<JsonObject> dispatcherCallback) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The app id comes from the manifest meta-data key the Facebook SDK uses.
                String appId = MetaData.getInstance(activity).getValue("com.facebook.sdk.ApplicationId");
                FacebookSignIn.getInstance().login(activity, appId, new FacebookSignIn.SignInCallback() {
                    @Override
                    public void onSuccess(String openId, JsonObject openUserInfo) {
                        JsonObject result = new JsonObject();
                        result.addProperty("openId", openId);
                        // openUserInfo is stored as a string, so receivers have to parse it again
                        // to read its fields.
                        result.addProperty("openUserInfo", openUserInfo.toString());
                        DispatcherManager.getInstance().onSuccess(dispatcherCallback, "success", result);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Facebook failures carry no code of their own, so -1 is used for all of
                        // them.
                        DispatcherManager.getInstance().onFailure(dispatcherCallback, -1, errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Forwards to the Facebook login and share, each of which acts only while an attempt is
     * pending.
     */
    @Override
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                FacebookSignIn.getInstance().onActivityResult(requestCode, resultCode, data);
                FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    String clazzName() {
        // enable checks for this class, so without the Facebook sign-in module every hook of this
        // plugin is off.
        return "com.dalrevex.sdk.facebook.authentication.FacebookSignIn";
    }
}
