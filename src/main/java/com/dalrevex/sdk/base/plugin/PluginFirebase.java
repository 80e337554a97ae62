package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;

/**
 * Google sign-in and Firebase analytics behind PluginBase. The module
 * (com.dalrevex.sdk.firebase.UnionFirebase) is not part of this build, so enable reports the
 * plugin off and every call does nothing, as the other plugins do when off.
 */
public class PluginFirebase extends PluginBase {
    private PluginFirebase(Context context) {
        super(context);
    }

    private static PluginFirebase INSTANCE;

    public static PluginFirebase getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginFirebase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginFirebase(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcherCallback) {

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

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.firebase.UnionFirebase";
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
