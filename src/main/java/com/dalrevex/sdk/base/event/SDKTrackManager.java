/*
 * Fans SDK events out to the SDK's own log and to three tracking plugins (AppsFlyer, Facebook,
 * Firebase). Every public overload turns its arguments into one HashMap and ends in one of two
 * places. The private trackEvent logs and then calls each plugin in array order, while
 * trackParamOnlyLog only logs. A null UnionEventParams becomes an empty map first.
 */
package com.dalrevex.sdk.base.event;

import android.content.Context;

import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.base.plugin.PluginBase;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;

/**
 * @desc: SDK 事件统计<br/>
 * track* events go to the SDK's own log and to the tracking plugins (each plugin does nothing
 * while it is off); *OnlyLog and userCenterTrackLog events go to the SDK's own log only.
 */
public class SDKTrackManager {

    private static volatile SDKTrackManager INSTANCE;

    private SDKTrackManager() {
    }

    public static SDKTrackManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKTrackManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKTrackManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds a fresh array from the plugin singletons on each call; the order here is the order in
     * which plugins receive events.
     */
    private PluginBase[] trackPlugins() {
        return new PluginBase[]{PluginAppsFlyer.getInstance(), PluginFacebook.getInstance(), PluginFirebase.getInstance()};
    }

    /**
     * 上报事件：SDK 日志与第三方统计
     */
    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, UnionEventParams params) {
        // UnionEventParams is a HashMap, so this call resolves to the private overload rather than
        // back to itself.
        trackEvent(context, eventName, params == null ? new HashMap<String, Object>() : params);
    }

    private void trackEvent(Context context, String eventName, HashMap<String, Object> values) {
        // The log entry is written before any plugin sees the event, and every plugin gets the
        // same map instance.
        LogManager.getInstance().sdkLog(context, eventName, values);
        for (PluginBase plugin : trackPlugins()) {
            plugin.trackEvent(context, eventName, values);
        }
    }

    /**
     * 新用户注册
     */
    public void trackRegisterEvent(Context context) {
        // Registration is logged under a fixed name. It reaches the plugins as the REGISTER
        // special event with an empty map rather than through their trackEvent.
        LogManager.getInstance().sdkLog(context, "sdk_register_success");
        for (PluginBase plugin : trackPlugins()) {
            plugin.trackSpecialRevenueEvent(context, SDKSpecialEvent.REGISTER, new HashMap<String, Object>());
        }
    }

    /**
     * 失败事件，带错误码与错误信息
     */
    public void trackFailureEvent(Context context, String eventName, int code, String message) {
        HashMap<String, Object> values = new HashMap<>();
        // Example: code 1002 and message "timeout" give the map {code=1002, message="timeout"}.
        values.put("code", code);
        values.put("message", message);
        trackEvent(context, eventName, values);
    }

    /**
     * 只上报 SDK 日志
     */
    public void trackParamOnlyLog(Context context, String eventName, HashMap<String, Object> values) {
        LogManager.getInstance().sdkLog(context, eventName, values);
    }

    public void trackParamOnlyLog(Context context, String eventName, String key, String value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put(key, value);
        trackParamOnlyLog(context, eventName, values);
    }

    public void trackOnlyLog(Context context, String eventName, UnionEventParams params) {
        trackParamOnlyLog(context, eventName, params == null ? new HashMap<String, Object>() : params);
    }

    /**
     * 用户中心（登录、绑定、切换帐号界面）的行为日志，只上报 SDK 日志
     */
    public void userCenterTrackLog(Context context, String eventName) {
        trackParamOnlyLog(context, eventName, new HashMap<String, Object>());
    }

    public void userCenterTrackLog(Context context, String eventName, String key, String value) {
        trackParamOnlyLog(context, eventName, key, value);
    }
}
