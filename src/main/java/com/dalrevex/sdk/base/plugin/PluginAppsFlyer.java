/*
 * Connects the SDK's plugin layer to UnionAppsFlyer for attribution and event tracking. The plugin
 * counts as enabled only when the base check passes and APPSFLYER_DEV_KEY is non-empty in the app
 * metadata. initApplication runs UnionAppsFlyer.init, and tracking is started by either
 * startGDPRUser, which turns consent items into two flags, or startNonGDPRUser, which grants both.
 * relationThirdId uploads the AppsFlyer UID paired with a third-party id to the server and records
 * success as a boolean in the file cache, so each pair is sent until one upload succeeds. The
 * tracking calls forward to UnionAppsFlyer, and the two getters return fixed values when the
 * plugin is disabled.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;
import com.dalrevex.sdk.http.request.UploadAppsFlyerId;

import java.util.HashMap;
import java.util.List;

public class PluginAppsFlyer extends PluginBase {
    private PluginAppsFlyer(Context context) {
        super(context);
    }

    /**
     * Assigned once by getInstance and never cleared, so every caller shares one plugin holding
     * the first-use context.
     */
    private static PluginAppsFlyer INSTANCE;

    public static PluginAppsFlyer getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginAppsFlyer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginAppsFlyer(LifecycleCallback.CREATE.getApplicationContext());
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
        // The callback body is empty, so this call performs no AppsFlyer work.
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
            }
        });
    }

    @Override
    public void initApplication(final Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - initApplication doing");
                Context context = application.getApplicationContext();
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                // "sandbox" or "feature" gives true, and any other value gives false. For example,
                // "release" gives false, and so does a missing value, because
                // "sandbox".equals(null) is false.
                boolean isSandbox = "sandbox".equals(mode) || "feature".equals(mode);
                String key = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                // TextUtils.isEmpty treats a null and an empty key alike, and either one throws
                // here rather than initializing without a key.
                if (TextUtils.isEmpty(key))
                    throw new IllegalArgumentException("appsflyer dev key is not set");
                String deviceId = Device.getDeviceId(context);
                UnionAppsFlyer.init(context, key, isSandbox, deviceId);
            }
        });
    }

    /**
     * Consent items arrive as type/value pairs. modeItemList must not be null, because the loop
     * reads it directly inside the callback.
     */
    public void startGDPRUser(final Context context, final List<ConsentModeItemRequest> modeItemList) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - start doing");
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                // Uses the same environment and key rules as initApplication, read again from
                // metadata on each call.
                boolean isSandbox = "sandbox".equals(mode) || "feature".equals(mode);
                String key = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                if (TextUtils.isEmpty(key))
                    throw new IllegalArgumentException("appsflyer dev key is not set");
                String deviceId = Device.getDeviceId(context);

                // Both flags start granted, so a consent type missing from the list stays true.
                boolean adUserData = true;
                boolean adPersonalization = true;

                // Only a value of exactly 2 grants consent. An "ad_user_data" item with value 1
                // makes adUserData false, and with value 2 makes it true. Types other than the two
                // names are ignored, and when a type repeats, the last item wins.
                for(ConsentModeItemRequest modeItem : modeItemList){
                    if(TextUtils.equals(modeItem.type,"ad_user_data"))
                        adUserData = modeItem.value == 2;
                    else if(TextUtils.equals(modeItem.type,"ad_personalization"))
                        adPersonalization = modeItem.value == 2;
                }

                // The fifth argument is true on this path and false in startNonGDPRUser, marking
                // the user as subject to GDPR along with the two consent flags.
                UnionAppsFlyer.start(context, key, isSandbox, deviceId, true,adUserData,adPersonalization);
            }
        });
    }

    public void startNonGDPRUser(final Context context) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - start doing");
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                boolean isSandbox = "sandbox".equals(mode) || "feature".equals(mode);
                String key = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                if (TextUtils.isEmpty(key))
                    throw new IllegalArgumentException("appsflyer dev key is not set");
                String deviceId = Device.getDeviceId(context);
                // A non-GDPR start passes false for GDPR and true for both consent flags, with the
                // same key, sandbox and device id inputs as the GDPR path.
                UnionAppsFlyer.start(context, key, isSandbox, deviceId, false,true,true);
            }
        });
    }

    @Override
    public void initActivity(final Activity activity, final SDKEventBody eventBody) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                // A null body, a null appsflyer map or an empty map leaves TrackEvent's current
                // events map untouched, instead of replacing it with nothing.
                if (null != eventBody && eventBody.appsflyer != null && eventBody.appsflyer.size() > 0) {
                    TrackEvent.getInstance().setEventsMap(eventBody.appsflyer);
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    String clazzName() {
        // Must equal the imported UnionAppsFlyer class's fully qualified name, because the
        // compiler does not check this string.
        return "com.dalrevex.sdk.appsflyer.UnionAppsFlyer";
    }

    @Override
    public void relationThirdId(final Context context, String userId, final String thirdId) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - relationThirdId doing");
                // If no UID is available yet, nothing is uploaded or cached, so a later call can
                // still send the pair.
                final String appsFlyerID = UnionAppsFlyer.appsFlyerUID(context);
                if (!TextUtils.isEmpty(appsFlyerID)) {
                    // The cache key ties the record to one id pair. For thirdId "42" and UID "abc"
                    // it is "appsFlyer-42-abc", so a new UID or a new third id triggers a fresh
                    // upload.
                    String key = String.format("appsFlyer-%s-%s", thirdId, appsFlyerID);
                    boolean uploadSucceed = Cache.getInstance().getFileCache(context).readBoolean(key, false);
                    if (!uploadSucceed) {
                        // Only success writes the flag. A failed upload leaves it false, so the
                        // next call tries again, and two calls made before the first reply can
                        // both upload.
                        DispatcherSuccess<None> callback = new DispatcherSuccess<None>() {
                            @Override
                            public void onSuccess(String msg, None data) {
                                Cache.getInstance().getFileCache(context).writeBoolean(key, true);
                            }
                        };
                        UnionHttpApi.uploadAppsFlyerId(context, new UploadAppsFlyerId(thirdId, appsFlyerID), callback, new TypeToken<Resp<None>>() {
                        });
                    }
                }
            }
        });
    }

    @Override
    public void trackEvent(Context context, String name) {
        // Delegates to the three-argument version with an empty map of capacity 0, so both
        // overloads share one enabled check and one UnionAppsFlyer entry point.
        trackEvent(context, name, new HashMap<String, Object>(0));
    }

    @Override
    public void trackEvent(final Context context, final String name, final HashMap<String, Object> per) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAppsFlyer.trackEvent(context, name, per);
            }
        });
    }

    @Override
    public void trackRevenueEvent(final Context context, String name, final UnionPay pay) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // pay must not be null, since its amount and currency are read inside the
                // callback. No extra parameters are sent, only an empty map.
                UnionAppsFlyer.trackRevenueEvent(context, name, pay.getAmount(), pay.getCurrency(), new HashMap<String, Object>(0));
            }
        });
    }

    @Override
    public void trackPreRevenueEvent(final Context context, String name, final double amount, final String currencyType, double param3, final HashMap<String, Object> per) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Sends the caller's amount, currency and parameters through the same
                // UnionAppsFlyer.trackRevenueEvent call that trackRevenueEvent uses.
                UnionAppsFlyer.trackRevenueEvent(context, name, amount, currencyType, per);
            }
        });
    }

    @Override
    public void trackSpecialRevenueEvent(final Context context, final SDKSpecialEvent event, final HashMap<String, Object> per) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // A null event is logged as an error and dropped instead of being forwarded.
                if (event != null) {
                    UnionAppsFlyer.trackSpecialEvent(context, event, per);
                } else {
                    Log.e("TAG", "adjust trackSpecialRevenueEvent invalid: ");
                }
            }
        });
    }

    /**
     * When disabled this returns an empty string, whereas getAttributionString returns null, so
     * callers must handle both forms of "no value".
     */
    public String getAppsFlyerUID(Context context) {
        if (enable(context.getApplicationContext())) {
            return UnionAppsFlyer.appsFlyerUID(context.getApplicationContext());
        }
        return "";
    }

    /**
     * Returns null when disabled. Otherwise it returns whatever UnionAppsFlyer reports for the
     * application context.
     */
    public String getAttributionString(Context context) {
        if (enable(context.getApplicationContext())) {
            return UnionAppsFlyer.getAttributionString(context.getApplicationContext());
        }
        return null;
    }

    /**
     * The clearing runs against the application context, whichever context the caller passed in.
     */
    public void cleanAttributionData(final Context context) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAppsFlyer.cleanAttributionData(context.getApplicationContext());
            }
        });
    }

    /**
     * The callback bodies here and in onPause are empty, so neither lifecycle hook does AppsFlyer
     * work.
     */
    public void onResume(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
            }
        });
    }

    public void onPause(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
            }
        });
    }

    /**
     * Overrides the base check, so every enableDoing and enable call in this class also requires a
     * non-empty APPSFLYER_DEV_KEY. For example, with the base check true and a missing key, the
     * result is false.
     */
    @Override
    public boolean enable(Context context) {
        String appsKey = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
        return super.enable(context) && !TextUtils.isEmpty(appsKey);
    }

}
