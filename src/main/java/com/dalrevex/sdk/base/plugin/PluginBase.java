/*
 * Base for optional third-party plugins, where every hook is an empty default. Subclasses override
 * the hooks they serve and wrap the work in enableDoing, so it runs only when enable passes.
 * enable is worked out again on each call, by a reflective lookup of the module class.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 第三方插件基类。A plugin is enabled when its module class (clazzName) is on the class path and,
 * where that class has a static enable(Context), when that answers true. The hooks do nothing
 * unless a plugin overrides them.
 */
public abstract class PluginBase {

    /**
     * The context is not kept here.
     */
    public PluginBase(Context context) {
    }

    public void login(Activity activity, Dispatcher<JsonObject> dispatcherCallback) {
    }

    public void preLoad(Application application) {
    }

    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
    }

    public void initActivity(Activity activity, SDKEventBody eventBody) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 插件模块的类全名
     */
    abstract String clazzName();

    public void relationThirdId(Context context, String userId, String thirdId) {
    }

    public void trackEvent(Context context, String name) {
    }

    public void trackEvent(Context context, String name, HashMap<String, Object> per) {
    }

    public void trackRevenueEvent(Context context, String name, UnionPay pay) {
    }

    public void trackPreRevenueEvent(Context context, String name, double amount, String currencyType, double param3, HashMap<String, Object> per) {
    }

    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> per) {
    }

    /**
     * Three outcomes: if the class is absent, the answer is false. If the class is present without
     * enable(Context), the answer is true. Otherwise the static method's answer is returned, and
     * any failure while calling it, including a null result, gives false.
     */
    public boolean enable(Context context) {
        if (!Clazz.isDependency(clazzName())) {
            return false;
        }
        try {
            Method enable = Class.forName(clazzName()).getMethod("enable", Context.class);
            // A non-static enable gets a null receiver here and so ends in the catch-all, giving
            // false.
            return (Boolean) enable.invoke(null, context);
        } catch (NoSuchMethodException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the action on the caller's thread at once, or not at all.
     */
    public void enableDoing(Context context, EnableDoing enableDoing) {
        if (enable(context)) {
            enableDoing.doing();
        }
    }
}
