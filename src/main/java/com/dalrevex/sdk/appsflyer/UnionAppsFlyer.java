/*
 * Wraps the AppsFlyer SDK. init registers a conversion listener, debug logging and the customer
 * user id, and it also starts tracking right away unless meta-data UNION_EU_TYPE is "1". start
 * applies GDPR or non-GDPR consent and starts tracking once, calling init first when needed.
 * Conversion data whose media_source begins with "kol" in any case is turned into an attribution
 * JSON. That JSON is held in a static field and in the file cache under "kol_appsflyer".
 * getAttributionString reads memory first and the cache second, cleanAttributionData clears both,
 * and the tracking methods pass straight through to TrackEvent.
 */
package com.dalrevex.sdk.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.appsflyer.features.AdditionalFeatures;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 分析模块注册，初始化<br/>
 */
public class UnionAppsFlyer {

    public final static String TAG = "plugin-appsflyer";
    /**
     * Set at the end of init; start checks it so the listener and user id are set up before
     * consent is applied.
     */
    private static boolean isInit;
    /**
     * Set only by start, so the immediate start done inside init does not count as started here.
     */
    private static boolean isStart;
    /**
     * This is the in-memory copy of the last KOL attribution. It is null at process start and
     * after cleanAttributionData, and then reads fall back to the file cache.
     */
    private static String attributionString;

    public static void init(Context context, String devKey, boolean isDebug, String uid) {
        // An empty dev key throws before any SDK call is made.
        if (TextUtils.isEmpty(devKey)) {
            throw new IllegalArgumentException("Missing Dev Key");
        }
        Logger.print(TAG, "init", devKey);
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    Logger.print(TAG, "归因回传变化 toString: ", entry.getKey(), entry.getValue());
                }
                // For example, media_source "KOL_x" lowercases to "kol_x" and is recorded, while
                // "organic" is skipped and any earlier stored attribution stays unchanged.
                if (data != null && data.get("media_source") != null && data.get("media_source") instanceof String
                        && ((String) data.get("media_source")).toLowerCase().startsWith("kol")) {
                    JsonObject attributionJson = new JsonObject();
                    attributionJson.addProperty("network", data.get("media_source") == null ? "" : String.valueOf(data.get("media_source")));
                    // The campaign value comes from af_adset. Each missing key becomes an empty
                    // string rather than the text "null".
                    attributionJson.addProperty("campaign", data.get("af_adset") == null ? "" : String.valueOf(data.get("af_adset")));
                    attributionJson.addProperty("adgroup", data.get("adgroup") == null ? "" : String.valueOf(data.get("adgroup")));
                    attributionJson.addProperty("creative", "");
                    // The full conversion map is kept as JSON in extra, so fields not copied above
                    // are still available.
                    attributionJson.addProperty("extra", GsonUtils.toJson(data));
                    attributionString = attributionJson.toString();
                    // The application context is used so the cache is not tied to a short-lived
                    // activity context.
                    Cache.getInstance().getFileCache(context.getApplicationContext()).writeString("kol_appsflyer", attributionJson.toString());
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.print(TAG, "onConversionDataFail", errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (Map.Entry<String, String> entry : attributionData.entrySet()) {
                    Logger.print(TAG, "onAppOpenAttribution", entry.getKey(), entry.getValue());
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.print(TAG, "onAttributionFailure", errorMessage);
            }
        }, context);
        if (isDebug) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
        isInit = true;
        Logger.print(TAG, "GT_VERSION", "com.dalrevex.sdk.appsflyer", "3.4.6", "SDK_VERSION", AppsFlyerLib.getInstance().getSdkVersion());
        // An empty value or anything other than "1" leads to non-GDPR consent and an immediate
        // start. For example, "0" starts now and "1" waits for start().
        String euType = MetaData.getInstance(context).getValue("UNION_EU_TYPE");
        Logger.print(TAG, "init", "euType", euType);
        // EU users are started later through start() with their consent
        if (TextUtils.isEmpty(euType) || !TextUtils.equals(euType, "1")) {
            AppsFlyerConsent consent = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(consent);
            Logger.print(TAG, "init success to start");
            AppsFlyerLib.getInstance().start(context.getApplicationContext(), devKey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Logger.print(TAG, "start - onSuccess");
                }

                @Override
                public void onError(int errorCode, String errorDescription) {
                    Logger.print(TAG, "onError", "Launch failed to be sent:\n" +
                            "Error code: " + errorCode + "\n"
                            + "Error description: " + errorDescription);
                }
            });
        }
    }

    public static void start(Context context, String devKey, boolean isDebug, String uid, boolean isGdprUser, boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        if (TextUtils.isEmpty(devKey)) {
            throw new IllegalArgumentException("Missing Dev Key");
        }
        Logger.print(TAG, "start", devKey, isDebug, uid, isGdprUser, hasConsentForDataUsage, hasConsentForAdsPersonalization);
        // When init runs from here with UNION_EU_TYPE not "1", it starts the SDK itself, and this
        // method then starts it again because isStart is still false.
        if (!isInit) {
            init(context, devKey, isDebug, uid);
        }
        // Later calls return here after the isInit check, so their consent arguments are ignored.
        if (isStart) {
            Logger.print(TAG, "is started");
            return;
        }
        if (isGdprUser) {
            // EU users get GDPR consent built from the two consent flags passed in.
            AppsFlyerConsent consent = AppsFlyerConsent.forGDPRUser(hasConsentForDataUsage, hasConsentForAdsPersonalization);
            AppsFlyerLib.getInstance().setConsentData(consent);
        } else {
            AppsFlyerConsent consent = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(consent);
        }
        Logger.print(TAG, "start to call start");
        // Unlike init, this passes the given context straight through rather than the application
        // context.
        AppsFlyerLib.getInstance().start(context, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print(TAG, "start - onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Logger.print(TAG, "onError", "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDescription);
            }
        });
        // The flag is set as soon as the request is issued, before onSuccess or onError runs, so a
        // failed launch still counts as started.
        isStart = true;
    }

    /**
     * android上报（appsflyer.trackEvent）
     */
    public static void trackEvent(Context _context, String _eventName, Map<String, Object> _eventValue) {
        // All three tracking methods pass their arguments unchanged to the TrackEvent singleton.
        TrackEvent.getInstance().trackEvent(_context, _eventName, _eventValue);
    }

    public static void trackSpecialEvent(Context _context, SDKSpecialEvent _sdkSpecialEvent, HashMap<String,Object> _data) {
        TrackEvent.getInstance().trackSpecialEvent(_context, _sdkSpecialEvent, _data);
    }

    public static void trackRevenueEvent(Context _context, String _eventName, double _amount,
                                         String _currency, Map<String, Object> _additionalParameters) {
        TrackEvent.getInstance().trackRevenueEvent(_context, _eventName, _amount, _currency, _additionalParameters);
    }

    /**
     * 获取Appsflyer id
     */
    public static String appsFlyerUID(Context _context) {
        return AdditionalFeatures.getAppsFlyerUID(_context);
    }

    /**
     * 获取归因信息
     */
    public static String getAttributionString(Context context) {
        // The file cache lets an attribution written in an earlier session be read before any new
        // conversion callback arrives.
        if (TextUtils.isEmpty(attributionString)) {
            return Cache.getInstance().getFileCache(context).readString("kol_appsflyer");
        }
        return attributionString;
    }

    /**
     * 清除归因数据
     */
    public static void cleanAttributionData(Context context) {
        attributionString = null;
        // Both the memory copy and the cached file are removed, so a later getAttributionString
        // cannot fall back to the old value.
        Cache.getInstance().getFileCache(context).remove("kol_appsflyer");
    }
}
