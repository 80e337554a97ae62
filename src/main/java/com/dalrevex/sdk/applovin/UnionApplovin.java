/*
 * Wires AppLovin MAX rewarded ads into the SDK: it checks manifest metadata, optionally gathers
 * consent through the consent manager, sets AppLovin's consent flag and initializes AppLovin, then
 * loads, preloads and shows rewarded ads whose positions and MaxRewardedAd instances are kept in
 * AdStorage. Initialization goes initSDK, then optionally setUserConsent, then
 * initializeMobileAdsSdk, with the shared isMobileAdsInitializeCalled flag letting only the first
 * path per initSDK call reach initialization. Loading goes through loadAd, which stores the
 * instance before loading it; preLoadAd throttles loads with the static preLoadNumber and
 * maxPreLoadNumber counters. showAd installs its own display listener, builds per-show custom data
 * and reports open, close, fail and reward events through LogManager.
 */
package com.dalrevex.sdk.applovin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.applovin.bean.AdInfo;
import com.dalrevex.sdk.applovin.event.LogManager;
import com.dalrevex.sdk.applovin.storage.AdStorage;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.AdPosition;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.common.utils.Crypts;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnionApplovin {
    public static final String TAG = "plugin-applovin";

    /**
     * Has a side effect before its check: on Android P and later, in any process whose name
     * differs from the package name, it gives WebView a data directory suffix equal to that
     * process name, because WebView needs a separate data directory in each process. It then
     * returns true only when both the game id and the AdMob application id metadata are non-empty.
     */
    public static boolean enable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        String gameId = MetaData.getInstance(context).getGameId();
        String admobId = MetaData.getInstance(context).getValue("com.google.android.gms.ads.APPLICATION_ID");
        if (TextUtils.isEmpty(admobId) || TextUtils.isEmpty(gameId)) {
            return false;
        }
        return true;
    }

    /**
     * Cleared at the start of each initSDK call and claimed with getAndSet by every path that
     * leads to initializeMobileAdsSdk, so within one call the first path to claim it initializes
     * and later ones return.
     */
    static public AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Advertising ids of the test devices (UnionSDK.addTestingDevices), handed to AppLovin at its
     * next initialization.
     */
    private static List<String> testDeviceAdvertisingIds = Collections.emptyList();

    /**
     * Only the list reference is stored; the value is read when initializeMobileAdsSdk builds its
     * configuration, so a change takes effect at the next initialization.
     */
    public static void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }

    /**
     * Throws NullPointerException when enable reports missing ids. The consent flow runs only when
     * UNION_EU_TYPE is exactly "1"; any other value, including a missing one, initializes
     * directly. The callback's success comes from initializeMobileAdsSdk, before AppLovin finishes
     * initializing.
     */
    public static void initSDK(Context context, Activity activity, Dispatcher<JsonObject> callback) {
        if (!enable(context)) {
            throw new NullPointerException("Applovin App Id or Game Id is missing!");
        }
        String sdkKey = MetaData.getInstance(context).getValue("APPLOVIN_MAX_SDK_KEY");
        MetaData.getInstance(context).getValue("APPLOVIN_MAX_PRIVACY_POLICY");
        MetaData.getInstance(context).getValue("APPLOVIN_MAX_TERMS_OF_SERVICE");
        // Resetting here lets each initSDK call initialize again; the guard only dedupes the
        // competing paths inside one call.
        isMobileAdsInitializeCalled.set(false);
        String euType = MetaData.getInstance(activity).getValue("UNION_EU_TYPE");
        if (!TextUtils.isEmpty(euType) && TextUtils.equals(euType, "1")) {
            Logger.print("UnionApplovin - initSDK", "to call gatherConsent");
            GoogleMobileAdsConsentManager googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context
                    .getApplicationContext());
            googleMobileAdsConsentManager.gatherConsent(
                    activity,
                    new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
                        @Override
                        public void consentGatheringComplete(FormError error) {
                            // A form error still initializes AppLovin, but skips setUserConsent,
                            // so AppLovin's consent setting keeps whatever value it had.
                            if (error != null) {
                                Logger.print("UnionApplovin - consentGatheringComplete error", error.getErrorCode(), error.getMessage());
                                if (!isMobileAdsInitializeCalled.getAndSet(true)) {
                                    initializeMobileAdsSdk(activity, sdkKey, callback);
                                }
                            } else {
                                Logger.print("UnionApplovin - consentGatheringComplete success canRequestAds", googleMobileAdsConsentManager.canRequestAds());
                                // Only when ads may be requested is the stored TCF consent
                                // translated for AppLovin; otherwise initialization proceeds with
                                // the consent setting untouched.
                                if (googleMobileAdsConsentManager.canRequestAds()) {
                                    setUserConsent(activity, sdkKey, googleMobileAdsConsentManager, callback);
                                } else if (!isMobileAdsInitializeCalled.getAndSet(true)) {
                                    initializeMobileAdsSdk(activity, sdkKey, callback);
                                }
                            }
                        }
                    });

            // When consent stored from an earlier session already allows ads, initialization
            // starts without waiting for the form. The getAndSet in setUserConsent and in the
            // callback's other branches then makes a later callback return early.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                setUserConsent(activity, sdkKey, googleMobileAdsConsentManager, callback);
            }
        } else {
            Logger.print("UnionApplovin - initSDK", "skip ump");
            if (isMobileAdsInitializeCalled.getAndSet(true)) {
                return;
            }
            initializeMobileAdsSdk(activity, sdkKey, callback);
        }
    }

    /**
     * Claims the initialization flag itself, so it returns early when the form callback or the
     * stored-consent check in initSDK already started initialization. Worked examples for an
     * OBTAINED status: "0000" matches "0+" and sets consent false; "1011" or "0100" set it true.
     */
    private static void setUserConsent(Activity activity, String sdkKey, GoogleMobileAdsConsentManager googleMobileAdsConsentManager, Dispatcher<JsonObject> callback) {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        if (googleMobileAdsConsentManager.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // A missing key reads as "-1". Only zeros, one per refused purpose, count as refusal.
            // Any other value, including "-1", sets consent to true. For any status other than
            // OBTAINED, the consent setting is left untouched.
            String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "-1");
            // An empty string does not match "0+", so an empty stored value also sets consent to
            // true.
            boolean isForbid = purposeConsents.matches("0+");
            Logger.print("UnionApplovin - initializeMobileAdsSdk", isForbid);
            if (isForbid) {
                AppLovinPrivacySettings.setHasUserConsent(false);
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true);
            }
        }
        initializeMobileAdsSdk(activity, sdkKey, callback);
    }

    /**
     * Reports success to the caller first, before AppLovin's own initialization is requested, so
     * the callback does not mean AppLovin is ready. The builder takes the "max" mediation provider
     * and the test ids stored by setTestDeviceAdvertisingIds.
     */
    private static void initializeMobileAdsSdk(Activity activity, String sdkKey, Dispatcher<JsonObject> callback) {
        DispatcherManager.getInstance().onSuccess(callback, "Applovin Max ConsentInfo Successful", new JsonObject());

        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(sdkKey);
        builder.setMediationProvider("max");
        builder.setTestDeviceAdvertisingIds(testDeviceAdvertisingIds);
        // In sandbox builds verbose logging is turned on and the device's own advertising id is
        // offered as the test device id. Any Throwable while reading it is caught and logged, so
        // the previously set test ids remain in the builder.
        if (MetaData.getInstance(activity).isSandbox()) {
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                        String googleId = adInfo.getId();
                        if (googleId != null) {
                            builder.setTestDeviceAdvertisingIds(Collections.singletonList(googleId));
                        }
                    } catch (Throwable e) {
                        Logger.print("initSDK: Throwable ", e);
                    }
                }
            });
        }
        // The device id is the default user identifier; setUserIdentifier can replace it later on
        // the same AppLovin settings.
        AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(Device.getDeviceId(activity));
        // The completion listener only logs whether test mode is on; nothing here waits for it
        // before loading ads.
        AppLovinSdk.getInstance(activity).initialize(builder.build(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Logger.print("onSdkInitialized:", configuration.isTestModeEnabled());
            }
        });
        // Called right after initialization is requested, not from the completion listener.
        AdStorage.getAdPositions(activity);
        Logger.print("GT_VERSION", "com.dalrevex.sdk.applovin", "3.4.6", "SDK_VERSION", AppLovinSdk.VERSION);
    }

    public static void setUserIdentifier(Context context, String userId) {
        AppLovinSdk.getInstance(context).getSettings().setUserIdentifier(userId);
    }


    /**
     * Upper bound applied by setMaxPreLoadAdNumber. preLoadNumber counts loads started by
     * preLoadAd that have not yet reported success or failure.
     */
    static private int MAX_PRE_LOAD_LIMIT = 5;
    private static int preLoadNumber = 0;
    private static int maxPreLoadNumber = 1;      //同时加载广告的最大激励数量
    private static boolean autoLoadAd = true;     //是否自动加载下一个广告

    /**
     * Clamps only from above: 8 becomes 5. Zero or a negative number is stored as is, and then
     * preLoadAd never starts a load because preLoadNumber < maxPreLoadNumber is false from the
     * start.
     */
    public static void setMaxPreLoadAdNumber(int num) {
        if (num > MAX_PRE_LOAD_LIMIT) {
            num = MAX_PRE_LOAD_LIMIT;
        }
        Logger.print("setMaxPreLoadAdNumber 成功:", num);
        maxPreLoadNumber = num;
    }

    public static void setAutoLoadAd(boolean autoLoadAd) {
        Logger.print("setAutoToLoadNext:", autoLoadAd);
        UnionApplovin.autoLoadAd = autoLoadAd;
    }

    /**
     * Stores the list as the preload queue, then starts preLoadAd for each entry that has a key in
     * AdStorage's AdInfo map; the inner loop amounts to a key lookup. Example with
     * maxPreLoadNumber 1 and list [a, b, c], all known: a starts loading, b and c hit the
     * full-queue branch, and later loads are picked from AdStorage.getNotReadyAd() once a
     * finishes.
     */
    public static void setPreLoadAdList(Activity activity, List<String> list, UnionRole unionRole) {
        Logger.print("UnionApplovin", "setPreLoadAdList 0009090", list, unionRole);
        if (list != null && !list.isEmpty()) {
            AdStorage.setPreAdList(list);
            for (String identify : list) {
                for (Map.Entry<String, AdInfo> entry : AdStorage.getAdInfoHashMap().entrySet()) {
                    if (TextUtils.equals(entry.getKey(), identify)) {
                        preLoadAd(activity, identify, unionRole);
                    }
                }
            }
        }
    }


    /**
     * Starts one throttled load when a slot is free and identify is non-empty. An empty identify
     * ends the chain, so no further preload starts until setPreLoadAdList is called again. Each
     * success or failure frees its slot and immediately asks AdStorage.getNotReadyAd() for the
     * next spot, so the queue drains one completion at a time.
     */
    private static void preLoadAd(Activity activity, String identify, UnionRole unionRole) {
        Logger.print("UnionApplovin", "preLoadAd", "identify", identify);
        if (preLoadNumber < maxPreLoadNumber && !TextUtils.isEmpty(identify)) {
            // An ad that is already ready uses no slot: it leaves the queue and the next not-ready
            // spot is tried right away.
            if (isAdReady(identify)) {
                Logger.print("UnionApplovin", identify, "isAdReady preLoadAd next");
                AdStorage.getPreAdList().remove(identify);
                preLoadAd(activity, AdStorage.getNotReadyAd(), unionRole);
                return;
            }
            // Incremented before loadAd so a synchronous callback from loadAd decrements a count
            // that already includes this load.
            preLoadNumber++;
            loadAd(activity, identify, unionRole, new AdLoadListener() {
                @Override
                public void onAdLoadStart() {
                    Logger.print("preLoadAd onAdLoadStart:" + identify);
                }

                @Override
                public void onAdLoadSuccess(String loadedIdentify) {
                    // loadedIdentify is the spot identify that loadAd reports back, so this removes
                    // the same entry as the failure path.
                    AdStorage.getPreAdList().remove(loadedIdentify);
                    preLoadNumber--;
                    Logger.print("preLoadAd onAdLoadSuccess:" + loadedIdentify);
                    preLoadAd(activity, AdStorage.getNotReadyAd(), unionRole);
                }

                @Override
                public void onAdLoadFail(String error) {
                    // Removing a failed spot from the queue keeps getNotReadyAd from returning it
                    // again and looping on the same failure.
                    AdStorage.getPreAdList().remove(identify);
                    preLoadNumber--;
                    Logger.print("preLoadAd onAdLoadFail:" + identify);
                    preLoadAd(activity, AdStorage.getNotReadyAd(), unionRole);
                }
            });
        } else {
            if (TextUtils.isEmpty(identify)) {
                Logger.print("preLoadAd:", "等待预加载的广告为空 正在执行的队列数有", preLoadNumber, "个，最大可同时执行的队列数为", maxPreLoadNumber);
            } else {
                Logger.print("preLoadAd:", "队列已满，等待空闲队列, 正在执行的队列数有", preLoadNumber, "个，最大可同时执行的队列数为", maxPreLoadNumber);
            }
        }
    }

    /**
     * False whenever checkAdInfoAvailability returns a message; otherwise the answer comes from
     * the stored MaxRewardedAd's isReady.
     */
    public static boolean isAdReady(String spotId) {
        AdInfo adInfo = AdStorage.getAdInfo(spotId);
        String result = checkAdInfoAvailability(adInfo, spotId);
        if (!TextUtils.isEmpty(result)) {
            return false;
        }
        return adInfo.getRewardedAd().isReady();
    }

    /**
     * Same check as isAdReady, but an unavailable spot also starts a load with an empty UnionRole
     * and a listener that ignores every result, and false is returned at once. Callers must query
     * again later to see the loaded ad.
     */
    public static boolean isAdReadyToLoad(Activity activity, String spotId) {
        AdInfo adInfo = AdStorage.getAdInfo(spotId);
        String result = checkAdInfoAvailability(adInfo, spotId);
        if (!TextUtils.isEmpty(result)) {
            UnionRole tempRole = new UnionRole();
            loadAd(activity, spotId, tempRole, new AdLoadListener() {
                @Override
                public void onAdLoadStart() {
                }

                @Override
                public void onAdLoadSuccess(String loadedIdentify) {

                }

                @Override
                public void onAdLoadFail(String error) {

                }
            });
            return false;
        }
        return adInfo.getRewardedAd().isReady();
    }

    /**
     * Returns an empty string when the spot can be used and otherwise a failure message that
     * showAd passes to onAdPlayFailed. Checks run in order: known position, position with a
     * non-empty advertise identify, then a stored or still valid rewarded ad.
     */
    private static String checkAdInfoAvailability(AdInfo adInfo, String spotId) {
        if (adInfo == null || adInfo.getAdPosition() == null) {
            Logger.print("checkAdInfoAvailability:", spotId, "not exist");
            return "Failed：" + spotId + "not exist";
        }
        if (adInfo.getAdPosition().advertise == null || TextUtils.isEmpty(adInfo.getAdPosition().advertise.identify)) {
            Logger.print("checkAdInfoAvailability:", spotId, "not exist in service, please concat us!");
            return "Failed：" + spotId + "not exist in service, please concat us!";
        }
        if (adInfo.getRewardedAd() == null) {
            MaxRewardedAd maxAd = AdStorage.getValidRewardedAd(adInfo, adInfo.getAdPosition().advertise.identify);
            if (maxAd == null) {
                Logger.print("checkAdInfoAvailability:", "RewardedAd is empty or dismissed, Please load Ad first");
                return "Failed：RewardedAd is empty or dismissed, please try after login again";
            }
        }
        return "";
    }

    /**
     * onAdLoadStart fires before any validation, so for an unknown spot a listener sees start and
     * then fail. The listener may be null; every call on it is guarded.
     */
    public static void loadAd(Activity activity, String identify, UnionRole unionRole, AdLoadListener loadListener) {
        if (loadListener != null) {
            loadListener.onAdLoadStart();
        }
        AdPosition adPosition = AdStorage.getAdPosition(identify);
        if (adPosition == null) {
            Logger.print(TAG, "loadAd fail: " + identify + " is not exist");
            if (loadListener != null) {
                loadListener.onAdLoadFail(identify + " is not exist");
            }
            return;
        }

        if (adPosition.advertise == null || TextUtils.isEmpty(adPosition.advertise.identify)) {
            Logger.print(TAG, "loadAd fail: " + identify + " not exist in service , please concat us!");
            if (loadListener != null) {
                loadListener.onAdLoadFail(identify + " not exist in service , please concat us!");
            }
            return;
        }
        // The MAX ad unit id is the position's advertise.identify, not the spot identify.
        // setListener replaces the instance's single listener, so a load after showAd drops the
        // display listener that showAd installed on that instance.
        MaxRewardedAd maxAd = MaxRewardedAd.getInstance(adPosition.advertise.identify, activity);
        maxAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.print(TAG, "onAdLoaded:", maxAd.getAdUnitId());
                if (loadListener != null) {
                    // Reports the spot identify that was passed in, not the MAX unit id, so
                    // callers such as preLoadAd and loadAdToShow get back their own key.
                    loadListener.onAdLoadSuccess(identify);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Logger.print(TAG, "onAdLoadFailed:", maxError.getMessage());
                try {
                    // Failure tracking is reached by reflection only when the tracking class is
                    // present, passing the MAX error code, the mediated network code and the
                    // message under "errMsg"; it runs before the listener is told of the failure.
                    if (Clazz.isDependency("com.dalrevex.sdk.base.event.SDKTrackManager")) {
                        final Class<?> clazz = Class.forName("com.dalrevex.sdk.base.event.SDKTrackManager");
                        Object object = clazz.getMethod("getInstance").invoke(clazz);
                        Method method = clazz.getMethod("trackParamOnlyLog", Context.class, String.class, HashMap.class);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("errMsg", "MaxErrorCode:" + maxError.getCode() + " MaxMediatedNetworkErrorCode:" + (maxError.getMediatedNetworkErrorCode() + " MaxErrorValue:" + maxError.getMessage()));
                        method.invoke(clazz.cast(object), activity, "max_ad_loadError", map);
                    }
                    if (loadListener != null) {
                        loadListener.onAdLoadFail(maxError.getCode() + " - " + maxError.getMessage() + " - MediatedNetworkErrorCode: " + maxError.getMediatedNetworkErrorCode());
                    }
                } catch (Exception e) {
                    Logger.print("UnionApplovin", "onAdLoadFailed", e);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            }
        });
        // The instance is stored before loading so that isAdReady finds it while the load is in
        // progress; isReady stays false until MAX reports it loaded.
        AdStorage.setRewardedAd(identify, maxAd);
        maxAd.loadAd();
    }

    /**
     * Validates the spot, installs a display listener that reports events and forwards them to
     * adListener, and shows only if the ad is already loaded. After close or display failure, the
     * spot is reloaded with no load listener when autoLoadAd is set.
     */
    public static void showAd(Activity activity, String identify, UnionRole unionRole, AdListener adListener) {
        Logger.print(TAG, "showAd：" + identify);
        AdInfo adInfo = AdStorage.getAdInfo(identify);
        String result = checkAdInfoAvailability(adInfo, identify);
        if (!TextUtils.isEmpty(result)) {
            adListener.onAdPlayFailed(result);
            return;
        }
        adInfo.getRewardedAd().setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.print(TAG, "onAdLoaded:", maxAd.getAdUnitId());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.print(TAG, "maxAd getAdUnitId:", maxAd.getAdUnitId());
                Logger.print(TAG, "maxAd getNetworkName:", maxAd.getNetworkName());
                Logger.print(TAG, "maxAd getAdReviewCreativeId:", maxAd.getAdReviewCreativeId());
                Logger.print(TAG, "maxAd getCreativeId:", maxAd.getCreativeId());
                Logger.print(TAG, "maxAd getDspId:", maxAd.getDspId());
                Logger.print(TAG, "maxAd getDspName:", maxAd.getDspName());
                Logger.print(TAG, "maxAd getFormat:", maxAd.getFormat());
                Logger.print(TAG, "maxAd getNativeAd:", maxAd.getNativeAd());
                Logger.print(TAG, "maxAd getNetworkPlacement:", maxAd.getNetworkPlacement());
                Logger.print(TAG, "maxAd getPlacement:", maxAd.getPlacement());
                Logger.print(TAG, "maxAd getRequestLatencyMillis:", maxAd.getRequestLatencyMillis());
                Logger.print(TAG, "maxAd getRevenue:", maxAd.getRevenue());
                Logger.print(TAG, "maxAd getRevenuePrecision:", maxAd.getRevenuePrecision());
                Logger.print(TAG, "maxAd getSize:", maxAd.getSize());
                Logger.print(TAG, "maxAd getWaterfall:", maxAd.getWaterfall());
                Logger.print(TAG, "onAdDisplayed:", maxAd.getAdUnitId(), maxAd.getNetworkName(), maxAd, adInfo);
                // adInfo.getCustomData() here is the JSON built by setPlacementIdLocalExtra just
                // before showAd was called, so reports carry the same request id as the shown ad.
                LogManager.report(activity, "open", adInfo, adInfo.getCustomData(), maxAd.getNetworkName(), unionRole);
                if (adListener != null) {
                    adListener.onAdPlayStart();
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.print(TAG, "onAdHidden:", maxAd.getAdUnitId());
                LogManager.report(activity, "close", adInfo, adInfo.getCustomData(), maxAd.getNetworkName(), unionRole);
                // Removing the stored ad first means the reload below stores its fresh instance
                // under the same spot.
                AdStorage.removeRewardedAd(identify);
                if (adListener != null) {
                    adListener.onAdPlayClose();
                }
                // 加载下一条广告
                Logger.print("onAdHidden:", "begin to load the next ad.");
                if (autoLoadAd) {
                    loadAd(activity, identify, unionRole, null);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.print(TAG, "onAdClicked:", maxAd.getAdUnitId());
                if (adListener != null) {
                    adListener.onAdPlayClicked();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.print(TAG, "onAdDisplayFailed:", maxAd.getAdUnitId(), maxError.getMessage());
                LogManager.report(activity, "fail", adInfo, adInfo.getCustomData(), maxAd.getNetworkName(), unionRole);
                if (adListener != null) {
                    adListener.onAdPlayFailed(maxError.getMessage());
                }
                // 加载下一条广告
                Logger.print("onAdDisplayFailed:", "begin to load the next ad.");
                if (autoLoadAd) {
                    loadAd(activity, identify, unionRole, null);
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                Logger.print(TAG, "onUserRewarded:", maxAd.getAdUnitId(), maxReward.getAmount());
                LogManager.report(activity, "reward", adInfo, adInfo.getCustomData(), maxAd.getNetworkName(), unionRole);
                if (adListener != null) {
                    adListener.onAdPlayReward(maxReward.toString());
                }
            }
        });
        // Custom data and the request id are rebuilt for every show, right before it; the spot
        // identify is passed to MAX as the placement.
        if (adInfo.getRewardedAd().isReady()) {
            setPlacementIdLocalExtra(activity, adInfo, unionRole, identify, adInfo.getAdPosition().advertise.identify);
            adInfo.getRewardedAd().showAd(identify, adInfo.getCustomData());
        } else {
            adListener.onAdPlayFailed("Return Ad is empty");
        }
    }

    /**
     * Shows at once when the ad is ready; otherwise loads it and shows from onAdLoadSuccess, using
     * the identify that loadAd reports back, or forwards the load error to onAdPlayFailed.
     */
    public static void loadAdToShow(Activity activity, String spotId, UnionRole unionRole, AdListener adListener) {
        if (isAdReady(spotId)) {
            showAd(activity, spotId, unionRole, adListener);
        } else {
            loadAd(activity, spotId, unionRole, new AdLoadListener() {
                @Override
                public void onAdLoadStart() {
                }

                @Override
                public void onAdLoadSuccess(String loadedIdentify) {
                    showAd(activity, loadedIdentify, unionRole, adListener);
                }

                @Override
                public void onAdLoadFail(String error) {
                    adListener.onAdPlayFailed(error);
                }
            });
        }
    }

    /**
     * Builds the per-show request id as an MD5 over device values, game id, package, logged-in
     * user id, server and role ids, the current time, a random number and the unit id, so two
     * shows get different ids even for the same user and spot. The id and a JSON object of game,
     * app, request, server, role and optional user id are stored on adInfo for showAd and
     * LogManager.
     */
    private static void setPlacementIdLocalExtra(Context context, AdInfo adInfo, UnionRole unionRole, String spotId, String unitId) {
        String gameID = MetaData.getInstance(context).getGameId();
        // UNION_APP_ID overrides the real package name when present, and the chosen value is also
        // what the special-case comparison below checks.
        String packageName = MetaData.getInstance(context).getValue("UNION_APP_ID");
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String platform = MetaData.getInstance(context).getValue("UNION_PLATFORM");
        String gaid = Device.get(3);
        // On the huawei platform an empty value from Device.get(3) falls back to Device.get(8).
        if ("huawei".equalsIgnoreCase(platform) && TextUtils.isEmpty(gaid)) {
            gaid = Device.get(8);
        }
        // For this one package name the value always comes from Device.get(8), with Device.get(2)
        // as a fallback when that is empty.
        if (packageName.equals("com.stgl.goat.huawei")) {
            gaid = Device.get(8);
            if (TextUtils.isEmpty(gaid)) {
                gaid = Device.get(2);
            }
        }
        // nextInt(1000) + 1 adds a number from 1 to 1000; a missing login contributes an empty
        // string rather than failing.
        String original = Device.get(4) + gaid + gameID + packageName + (AuthManager.currentLoginUser(context) != null ? AuthManager.currentLoginUser(context).getUserId() : "") + unionRole.getServerId() + unionRole.getRoleId() + System.currentTimeMillis() + Device.get(5) + (new Random().nextInt(1000) + 1) + "Applovin" + unitId;
        String customId = Crypts.md5(original);
        Logger.print(TAG, "identify: " + spotId + " - placementId: " + unitId + " - customId: " + customId);
        JsonObject jsonObject = new JsonObject();
        // Integer.valueOf throws NumberFormatException when the game id metadata is not a decimal
        // integer, which stops the show before custom data is stored.
        jsonObject.addProperty("game_id", Integer.valueOf(MetaData.getInstance(context).getGameId()));
        jsonObject.addProperty("app_id", packageName);
        jsonObject.addProperty("request_id", customId);
        jsonObject.addProperty("server_id", unionRole.getServerId());
        jsonObject.addProperty("role_id", unionRole.getRoleId());
        // user_id is added only for a logged-in user with a non-empty id, so the JSON may have
        // five or six properties.
        if (AuthManager.currentLoginUser(context) != null && !TextUtils.isEmpty(AuthManager.currentLoginUser(context).getUserId())) {
            jsonObject.addProperty("user_id", AuthManager.currentLoginUser(context).getUserId());
        }
        adInfo.setCustomId(customId);
        adInfo.setCustomData(jsonObject.toString());
    }

}
