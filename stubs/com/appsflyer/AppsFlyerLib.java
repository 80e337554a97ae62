/*
 * Stand-in for AppsFlyer's AppsFlyerLib. It keeps one AppsFlyer id for the install, answers the
 * conversion listener with organic data when started, and keeps the names of logged events for
 * tests to read (getLoggedEvents).
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private final List<String> loggedEvents = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void setDebugLog(boolean debug) {
    }

    /**
     * This stub ignores the id, which AppsFlyer attaches to later events.
     */
    public void setCustomerUserId(String userId) {
    }

    public void setConsentData(AppsFlyerConsent consent) {
    }

    public String getSdkVersion() {
        return "stub";
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /**
     * Unlike AppsFlyer, which fetches conversion data from its servers later, this stub at once
     * reports organic first-launch data, then onSuccess, and never onError.
     */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", true);
            conversionListener.onConversionDataSuccess(data);
        }
        listener.onSuccess();
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(eventName);
    }

    /**
     * The names of the events logged so far, oldest first.
     */
    public List<String> getLoggedEvents() {
        return loggedEvents;
    }
}
