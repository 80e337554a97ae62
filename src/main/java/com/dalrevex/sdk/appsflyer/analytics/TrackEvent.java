/*
 * Sends SDK events to AppsFlyer after renaming them through the map given to setEventsMap.
 * trackRevenueEvent adds the revenue fields and then goes through the same renaming.
 * trackSpecialEvent skips the map and sends a fixed standard event.
 */
package com.dalrevex.sdk.appsflyer.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: AppsFlyer 事件上报<br/>
 * The server's event config (SDKEventBody.appsflyer) says which SDK events AppsFlyer gets and
 * under which name; an event it does not name is not sent.
 */
public class TrackEvent {

    private static volatile TrackEvent INSTANCE;

    /**
     * SDK 事件名 → AppsFlyer 事件名
     */
    private Map<String, String> eventsMap = new HashMap<>();

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        if (INSTANCE == null) {
            synchronized (TrackEvent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrackEvent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Replaces the whole map. Until the first call the map is empty, so trackEvent and
     * trackRevenueEvent send nothing.
     */
    public void setEventsMap(Map<String, String> eventsMap) {
        this.eventsMap = eventsMap;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        String name = eventsMap.get(eventName);
        Logger.print("plugin-appsflyer", "trackEvent", eventName, name, eventValue);
        // Every event is logged, but an unmapped name (null) or one mapped to an empty string is
        // dropped here.
        if (!TextUtils.isEmpty(name)) {
            AppsFlyerLib.getInstance().logEvent(context, name, eventValue);
        }
    }

    public void trackSpecialEvent(Context context, SDKSpecialEvent sdkSpecialEvent, HashMap<String, Object> data) {
        // 注册对应 AppsFlyer 的标准事件 af_complete_registration
        if (sdkSpecialEvent == SDKSpecialEvent.REGISTER) {
            AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", data);
        }
    }

    public void trackRevenueEvent(Context context, String eventName, double amount, String currency, Map<String, Object> additionalParameters) {
        // Copies the caller's parameters so the two revenue keys are not written into the caller's
        // map; they overwrite any af_revenue or af_currency already present. Example: amount 9.99
        // and currency "USD" add af_revenue=9.99 and af_currency="USD".
        Map<String, Object> eventValue = new HashMap<>(additionalParameters);
        eventValue.put("af_revenue", amount);
        eventValue.put("af_currency", currency);
        trackEvent(context, eventName, eventValue);
    }
}
