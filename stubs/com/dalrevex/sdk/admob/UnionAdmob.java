/*
 * Stand-in for the SDK's Admob module (com.dalrevex.sdk.admob), which this build lacks: the static
 * calls PluginAdmob makes. Like the AppLovin stand-in, init answers success, every ad id loads, and
 * showing a loaded ad reports start, reward and close, in that order.
 */
package com.dalrevex.sdk.admob;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnionAdmob {
    private static final Set<String> readyAds = new HashSet<>();

    public static void initSDK(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        DispatcherManager.getInstance().onSuccess(dispatcher, "Init successful", new JsonObject());
    }

    public static void setMaxPreLoadAdNumber(int maxPreLoadAdNumber) {
    }

    public static void setAutoLoadAd(boolean autoLoadAd) {
    }

    public static void setPreLoadAdList(Activity activity, List<String> adIdentifyList, UnionRole role) {
        for (String adIdentify : adIdentifyList) {
            loadAd(activity, adIdentify, null);
        }
    }

    public static void loadAd(Activity activity, String adIdentify, AdLoadListener listener) {
        readyAds.add(adIdentify);
        if (listener != null) {
            listener.onAdLoadStart();
            listener.onAdLoadSuccess(adIdentify);
        }
    }

    public static boolean isAdReady(String adIdentify) {
        return readyAds.contains(adIdentify);
    }

    public static void showAd(Activity activity, String adIdentify, UnionRole role, AdListener listener) {
        if (!readyAds.remove(adIdentify)) {
            listener.onAdPlayFailed("Return Ad is empty");
            return;
        }
        listener.onAdPlayStart();
        listener.onAdPlayReward("1");
        listener.onAdPlayClose();
    }

    public static void loadAdToShow(Activity activity, String adIdentify, UnionRole role, AdListener listener) {
        if (!isAdReady(adIdentify)) {
            loadAd(activity, adIdentify, null);
        }
        showAd(activity, adIdentify, role, listener);
    }
}
