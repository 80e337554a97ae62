package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.facebook.authentication.FacebookSignIn;
import com.dalrevex.sdk.facebook.share.FacebookShare;

import java.util.HashMap;

/**
 * Wraps FacebookSignIn behind PluginBase. Login answers {openId, openUserInfo}, with openUserInfo
 * as a JSON string; the tracking hooks are empty.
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
                String appId = MetaData.getInstance(activity).getValue("com.facebook.sdk.ApplicationId");
                FacebookSignIn.getInstance().login(activity, appId, new FacebookSignIn.SignInCallback() {
                    @Override
                    public void onSuccess(String openId, JsonObject openUserInfo) {
                        JsonObject result = new JsonObject();
                        result.addProperty("openId", openId);
                        result.addProperty("openUserInfo", openUserInfo.toString());
                        DispatcherManager.getInstance().onSuccess(dispatcherCallback, "success", result);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        DispatcherManager.getInstance().onFailure(dispatcherCallback, -1, errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void preLoad(Application application) {

    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {

    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {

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
        return "com.dalrevex.sdk.facebook.authentication.FacebookSignIn";
    }

    @Override
    public void relationThirdId(Context context, String userId, String thirdId) {

    }

    @Override
    public void trackEvent(Context context, String name) {

    }

    @Override
    public void trackEvent(Context context, String name, HashMap<String, Object> per) {

    }

    @Override
    public void trackRevenueEvent(Context context, String name, UnionPay pay) {

    }

    @Override
    public void trackPreRevenueEvent(Context context, String name, double param1, String param2, double param3, HashMap<String, Object> per) {

    }

    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> per) {

    }
}
