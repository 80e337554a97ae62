/*
 * Connects a game's calls to the SDK's HTTP requests, plugins, stored state and dialogs, behind
 * one lazily created instance. Most asynchronous calls go through Then adapters: each adapter
 * writes only its success step, and failures and errors reach the caller's Dispatcher unchanged.
 * initSDK is meant to run first. It registers loginSuccess with AuthManager and stores the SDK
 * config, which purchase, startPrivacyPolicy and startProfile later read from ConfigStorage. Two
 * fields carry state between calls: signInDispatcher is set by signIn and used up by loginSuccess,
 * and ipInfo is filled by getIpInfo and reused by getCountryInfo. The Activity lifecycle hooks
 * pass through to the log and heartbeat managers, the plugins and the web dialog.
 */
package com.dalrevex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.billingclient.api.PlayBilling;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.applovin.UnionApplovin;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.api.QuickLogin;
import com.dalrevex.sdk.base.api.SDKApi;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.plugin.PluginAdmob;
import com.dalrevex.sdk.base.plugin.PluginApplovin;
import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.base.plugin.PluginBase;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.base.plugin.PluginVK;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionPopupContent;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AuthDispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.event.HeartbeatLogManager;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.LogValue;
import com.dalrevex.sdk.event.storage.PreReportTaskDao;
import com.dalrevex.sdk.event.storage.PreReportTaskDatabase;
import com.dalrevex.sdk.event.storage.PreReportTaskEntity;
import com.dalrevex.sdk.facebook.share.FacebookShare;
import com.dalrevex.sdk.feature.FeatureLaunch;
import com.dalrevex.sdk.feature.LoginFloatViewManager;
import com.dalrevex.sdk.feature.SandboxFloatDragView;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.AttributeBody;
import com.dalrevex.sdk.http.request.BindWithAccount;
import com.dalrevex.sdk.http.request.ChangePassword;
import com.dalrevex.sdk.http.request.CheckPstRequest;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.ForgotPassword;
import com.dalrevex.sdk.http.request.GamePointLog;
import com.dalrevex.sdk.http.request.GetAnnouncementDetail;
import com.dalrevex.sdk.http.request.GetAnnouncementList;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.PreReportRequest;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SetCloudCustomData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.SignInWithThird;
import com.dalrevex.sdk.http.request.TaskStatusRequest;
import com.dalrevex.sdk.http.request.TranslateInfo;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.request.UploadFirebaseToken;
import com.dalrevex.sdk.http.request.UploadRoleInfo;
import com.dalrevex.sdk.http.request.VerifyPreRegisterReceiptData;
import com.dalrevex.sdk.http.request.VerifyReceiptDataWithOrderId;
import com.dalrevex.sdk.pst.Pst;
import com.dalrevex.sdk.pst.bean.PstOrderInfo;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.view.dialog.ActivitiesDialog;
import com.dalrevex.sdk.view.dialog.PromptDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SDK 入口：实现 SDKApi，把每个调用接到对应的模块与接口上。
 * Extends QuickLogin, whose defaultLogin BindOrSwitchAccountDialog calls on this class by
 * reflection; PstActivity calls {@link #a} by reflection for the Google Play channel.
 */
public class UnionSDK extends QuickLogin implements SDKApi {

    /**
     * File-cache key that setLanguage writes and attachBaseContext reads. The two must share it so
     * a chosen language is still applied after the app restarts.
     */
    private static final String CACHE_KEY_LANGUAGE = "union_language";

    /**
     * 活动弹窗勾选"不再提示"后不再弹出的时长：7 天
     */
    private static final long POPUP_DISMISS_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Marked volatile for the double-checked locking in getInstance. A thread that reads a
     * non-null value without taking the lock then sees a fully constructed object.
     */
    private static volatile UnionSDK INSTANCE;

    /**
     * signIn 打开近期登录弹窗时，等待弹窗里完成登录的回调
     */
    private Dispatcher<UnionUser> signInDispatcher;

    /**
     * 上次取到的 ip 信息，getCountryInfo 非强制时复用
     */
    private UnionIpInfo ipInfo;

    /**
     * Private, so getInstance is the only way to get an instance. signInDispatcher and ipInfo are
     * therefore shared by every caller in the process.
     */
    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        // The first check, made without the lock, lets calls after creation skip synchronization.
        if (INSTANCE == null) {
            synchronized (UnionSDK.class) {
                // The second check, made under the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new UnionSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 子类只写成功时的处理；失败和出错原样交给 dispatcher
     */
    private abstract static class Then<T, R> implements DispatcherCallback<T> {
        /**
         * The caller's result target, which subclasses use in onSuccess to pass the final value
         * on. It is null where no one waits for an answer: loadEventConfigs, startAppsFlyer,
         * checkPopup and preReportTasks.
         */
        final Dispatcher<R> dispatcher;

        Then(Dispatcher<R> dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onFailure(int code, String message) {
            // Code and message go on unchanged. purchase overrides this method so that a failed
            // PST check moves on to Google Play billing instead of failing.
            DispatcherManager.getInstance().onFailure(dispatcher, code, message);
        }

        @Override
        public void onError(Exception e) {
            // No subclass in this class overrides onError, so an exception from any chained step
            // reaches the caller directly.
            DispatcherManager.getInstance().onError(dispatcher, e);
        }
    }

    @Override
    public String getSdkVersion() {
        return Device.get(13);
    }

    /**
     * Registers the services, then loads the SDK config; once it is stored the login-UI config
     * loads, the plugins start, the install logs go out, and the ad plugin answers the callback.
     */
    @Override
    public void initSDK(final Application application, final Activity activity, final Dispatcher<JsonObject> callBack) {
        // Must come first, because loginSuccess later gets its context from
        // LifecycleCallback.CREATE.getApplicationContext().
        LifecycleCallback.CREATE.init(activity, application);
        // The HTTP layer is set up before the first request at the config call below.
        UnionHttpApi.init(application);
        // Registered before any login can finish, so every session AuthManager accepts passes
        // through loginSuccess.
        AuthManager.setLoginSuccessDispatcher(loginSuccess);
        // The Then forwards config failures to callBack. On success, callBack is not answered
        // here; it is handed to the AppLovin plugin at the last step.
        UnionHttpApi.getSdkConfig(activity, new GetSdkConfig(), new Then<UnionConfig, JsonObject>(callBack) {
            @Override
            public void onSuccess(String message, UnionConfig config) {
                // Stored before anything else, since the steps that follow, and later calls such
                // as purchase, read the config from ConfigStorage.
                ConfigStorage.setCfg(config);
                // Until this has loaded, UIDataStorage.getCfg() stays null and onKeyDown lets the
                // back key through.
                UIDataStorage.init(activity);
                // AppsFlyer is given the application before startAppsFlyer starts it with or
                // without consent.
                PluginAppsFlyer.getInstance().initApplication(application, activity, null);
                startAppsFlyer(activity);
                // Runs in parallel with the steps below. Its dispatcher is null, so a failure here
                // is not reported to the game.
                loadEventConfigs(activity);
                // The install log and the post-install heartbeat start only after a config has
                // been received.
                LogManager.getInstance().uploadInstalls(application, new LogValue(application));
                HeartbeatLogManager.getInstance().startOrSkipUploadHeartbeatLogs(application);
                // Admob gets a null callback. Only AppLovin receives callBack, so the game's init
                // answer waits on the AppLovin plugin.
                PluginAdmob.getInstance().initApplication(application, activity, null);
                PluginApplovin.getInstance().initApplication(application, activity, callBack);
            }
        }, new TypeToken<Resp<UnionConfig>>() {
        });
    }

    /**
     * The server's event names for AppsFlyer.
     */
    private void loadEventConfigs(final Activity activity) {
        // With a null dispatcher, a failed event-config request is dropped, and initActivity is
        // not called on that path.
        UnionHttpApi.getEventConfigs(activity, new Then<SDKEventBody, None>(null) {
            @Override
            public void onSuccess(String message, SDKEventBody body) {
                PluginAppsFlyer.getInstance().initActivity(activity, body);
            }
        }, new TypeToken<Resp<SDKEventBody>>() {
        });
    }

    /**
     * EU users (UNION_EU_TYPE "1") start AppsFlyer with the consent the server keeps for them.
     */
    private void startAppsFlyer(final Activity activity) {
        // The metadata value must equal "1" exactly. A missing value, where "1".equals(null) is
        // false, or any other text takes the non-GDPR start.
        if (!"1".equals(MetaData.getInstance(activity).getValue("UNION_EU_TYPE"))) {
            PluginAppsFlyer.getInstance().startNonGDPRUser(activity);
            return;
        }
        // With a null dispatcher, a failed consent request is dropped, and startGDPRUser is not
        // called on that path.
        UnionHttpApi.getConsentModeData(activity, new Then<List<ConsentModeItemRequest>, None>(null) {
            @Override
            public void onSuccess(String message, List<ConsentModeItemRequest> items) {
                PluginAppsFlyer.getInstance().startGDPRUser(activity, items);
                // The install upload is refreshed after the consent start.
                LogManager.getInstance().updateUploadInstalls(activity, new LogValue(activity));
            }
        }, new TypeToken<Resp<List<ConsentModeItemRequest>>>() {
        });
    }

    /**
     * Every session the server hands out (AuthManager persisted URLs): heartbeat, ids for the
     * plugins, and the answer to a signIn waiting on a login screen.
     */
    private final AuthDispatcherSuccess<UnionUser> loginSuccess = new AuthDispatcherSuccess<UnionUser>() {
        @Override
        public void onSuccess(String message, String url, UnionUser user) {
            // This callback has no Activity, so it uses the application context saved by
            // LifecycleCallback in initSDK.
            Context context = LifecycleCallback.CREATE.getApplicationContext();
            LogManager.getInstance().startOrSkipUploadHbLogs(context);
            // The user id is passed as both arguments of relationThirdId.
            PluginAppsFlyer.getInstance().relationThirdId(context, user.getUserId(), user.getUserId());
            // The session URL from AuthManager goes to AppLovin along with the user id. The
            // two-argument overload below passes "".
            PluginApplovin.getInstance().relationThirdId(context, url, user.getUserId());
            // The pending signIn dispatcher is read and cleared before it is answered. A signIn
            // waiting on the recent-login screen is answered at most once, and later logins find
            // null.
            Dispatcher<UnionUser> dispatcher = signInDispatcher;
            signInDispatcher = null;
            DispatcherManager.getInstance().onSuccess(dispatcher, message, user);
        }

        @Override
        public void onSuccess(String message, UnionUser user) {
            // Logins that come without a URL use the three-argument path with an empty URL.
            onSuccess(message, "", user);
        }
    };

    /**
     * Wraps the base context in the language chosen with setLanguage, if any.
     */
    @Override
    public Context attachBaseContext(Context base) {
        // Reads the tag that setLanguage saved under CACHE_KEY_LANGUAGE.
        String language = Cache.getInstance().getFileCache(base).readString(CACHE_KEY_LANGUAGE);
        // If nothing was saved, or the saved tag is empty, the base context is returned unchanged
        // and the system language applies.
        if (TextUtils.isEmpty(language)) {
            return base;
        }
        // forLanguageTag parses a BCP 47 tag; for example "pt-BR" gives Portuguese for Brazil.
        Locale locale = Locale.forLanguageTag(language);
        // The process default is set as well, so code that reads Locale.getDefault() matches the
        // resources.
        Locale.setDefault(locale);
        // The configuration is copied first, so setLocale does not change the base context's own
        // Configuration object.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Returns a new Context whose resources resolve in the saved locale; base itself is left
        // as it was.
        return base.createConfigurationContext(configuration);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        // On pause, only AppsFlyer is notified.
        PluginAppsFlyer.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    /**
     * In the sandbox environment the game shows the sandbox marker.
     */
    @Override
    public void onResume(Activity activity) {
        // Checked on every resume. SandboxFloatDragView.get().add() shows the sandbox marker, and
        // onDestroy removes it.
        if (MetaData.getInstance(activity).isSandbox()) {
            SandboxFloatDragView.get().add();
        }
        // Resume goes to the log manager, the heartbeat manager and AppsFlyer, in that order.
        LogManager.getInstance().onResume(activity);
        HeartbeatLogManager.getInstance().onResume(activity);
        PluginAppsFlyer.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        // Stop goes to the log manager and the heartbeat manager.
        LogManager.getInstance().onStop(activity);
        HeartbeatLogManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        HeartbeatLogManager.getInstance().onDestroy(activity);
        // Removes the sandbox marker that onResume added.
        SandboxFloatDragView.get().remove();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to these four plugins, which handle third-party logins. AppsFlyer,
        // Admob and AppLovin are not in this list.
        for (PluginBase plugin : new PluginBase[]{PluginFacebook.getInstance(), PluginFirebase.getInstance(), PluginPlayGames.getInstance(), PluginVK.getInstance()}) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
        // The web dialog manager also receives every result, after the plugins.
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key asks whether to leave the game (PromptDialog's cancel button exits); other keys
     * and a back key before the login-UI texts have loaded are not consumed.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning false leaves the key to the Activity. That covers any key other than back, and
        // also back before UIDataStorage has loaded.
        if (keyCode != KeyEvent.KEYCODE_BACK || UIDataStorage.getCfg() == null) {
            return false;
        }
        // The same text, content.unionUiExitGame, is used for the dialog message and for its
        // cancel button.
        PromptDialog dialog = new PromptDialog(activity, UIDataStorage.getCfg().content.unionUiExitGame);
        dialog.setBtnCancelText(UIDataStorage.getCfg().content.unionUiExitGame);
        dialog.show();
        // Returning true consumes the back key, so the Activity does not handle it as well.
        return true;
    }

    @Override
    public void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        // Each touch is stored as action, x, y and event time for the heartbeat manager.
        HeartbeatLogManager.getInstance().saveMotionEvent(ev.getAction(), ev.getX(), ev.getY(), ev.getEventTime());
    }

    @Override
    public String getAndroidId(Context context) {
        return Device.get(2);
    }

    @Override
    public String getDeviceId(Context context) {
        return Device.getDeviceId(context);
    }

    @Override
    public String getPlatform(Context context) {
        // Read from the manifest metadata key UNION_PLATFORM on every call.
        return MetaData.getInstance(context).getValue("UNION_PLATFORM");
    }

    @Override
    public String getAdvertisingId(Context context) {
        return Device.get(3);
    }

    @Override
    public void setCloudCustomData(Activity activity, String params, Dispatcher<None> callback) {
        // The callback goes straight to the HTTP layer with no extra step.
        UnionHttpApi.setCloudCustomData(activity, new SetCloudCustomData(params), callback, new TypeToken<Resp<None>>() {
        });
    }

    /**
     * The Firebase plugin's messaging token goes to the server for the signed-in user; with the
     * plugin off it fails at once.
     */
    @Override
    public void uploadCloudMessageToken(final Activity activity, Dispatcher<None> callback) {
        // If the Firebase plugin is not enabled, the callback fails with code -1 and no token is
        // requested.
        if (!PluginFirebase.getInstance().enable(activity)) {
            DispatcherManager.getInstance().onFailure(callback, -1, "firebase messaging is not available");
            return;
        }
        // A failure to get the token goes to the callback through Then. On success, the token is
        // uploaded below.
        PluginFirebase.getInstance().getToken(activity, new Then<String, None>(callback) {
            @Override
            public void onSuccess(String message, String token) {
                // The upload answers the same dispatcher, so the game gets one result for the
                // two-step chain.
                UnionHttpApi.uploadFirebaseToken(activity, new UploadFirebaseToken(token), dispatcher, new TypeToken<Resp<None>>() {
                });
            }
        });
    }

    @Override
    public void gameLog(Activity activity, String content) {
        // Sent without a dispatcher, so the game is not told whether the upload worked.
        UnionHttpApi.uploadPointLog(activity, new GamePointLog(content), null, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public String getLanguage(Activity activity) {
        return Device.get(7);
    }

    /**
     * The language becomes the default locale, which the request headers, logs and web pages read
     * (Device.get(7)), and is kept for attachBaseContext on the next start.
     */
    @Override
    public void setLanguage(Activity activity, String language) {
        // Written before the default changes, so the choice is saved even if the process ends
        // right after.
        Cache.getInstance().getFileCache(activity).writeString(CACHE_KEY_LANGUAGE, language);
        // setDefault does not change the Configuration of contexts already created. Resources in
        // the saved language only come from a context created later through attachBaseContext.
        Locale.setDefault(Locale.forLanguageTag(language));
    }

    @Override
    public void preRegister(Activity activity, UnionRole unionRole, Dispatcher<JsonObject> iDispatcherCallback) {
        // Same path as getPreOrderReward, with the same role check.
        getPreOrderReward(activity, unionRole, iDispatcherCallback);
    }

    @Override
    public void logEvent(Context context, String eventName) {
        SDKTrackManager.getInstance().trackEvent(context, eventName);
    }

    @Override
    public void logEventOnlySelf(Context context, String eventName) {
        // This overload passes a new empty map rather than null.
        SDKTrackManager.getInstance().trackParamOnlyLog(context, eventName, new HashMap<String, Object>());
    }

    @Override
    public void logEvent(Context context, String eventName, UnionEventParams unionEventParams) {
        SDKTrackManager.getInstance().trackEvent(context, eventName, unionEventParams);
    }

    @Override
    public void logEventOnlySelf(Context context, String eventName, UnionEventParams unionEventParams) {
        SDKTrackManager.getInstance().trackOnlyLog(context, eventName, unionEventParams);
    }

    /**
     * Logs the order with the SDK's own log ("sdk_page_helper").
     */
    @Override
    public void pageHelper(Activity activity, UnionPay unionPay, Dispatcher<None> iDispatcherCallback) {
        // The order's fields are copied into a new HashMap. The String the log call returns is
        // discarded, and the game gets an empty None on success.
        LogManager.getInstance().sdkLog(activity, "sdk_page_helper", new HashMap<>(GsonUtils.object2Map(unionPay)), new Then<String, None>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, String data) {
                DispatcherManager.getInstance().onSuccess(dispatcher, message, new None());
            }
        });
    }

    @Override
    public void trackRole(Activity activity, UnionRole unionRole, HashMap<String, String> extras) {
        // The role is saved first, so web pages opened later (openUrl, startCustomService) can use
        // it.
        AuthManager.persistedUnionRole(activity, unionRole);
        LogManager.getInstance().setRole(unionRole);
        // Sent without a dispatcher, so a failed role upload is not reported.
        UnionHttpApi.uploadRoleInfo(activity, new UploadRoleInfo(unionRole), null, new TypeToken<Resp<None>>() {
        });
        // The pop-up check uses this role's id in the key that records dismissal.
        checkPopup(activity, unionRole);
    }

    /**
     * Shows the server's pop-up for the role, unless the user closed it with "don't show again"
     * (ActivitiesDialog keeps the time) less than 7 days ago.
     */
    private void checkPopup(final Activity activity, final UnionRole role) {
        // An empty request body, and a null dispatcher, so a failed check shows nothing and
        // reports nothing.
        UnionHttpApi.getCheckPopup(activity, new UnionReqBody(), new Then<UnionPopupContent, None>(null) {
            @Override
            public void onSuccess(String message, UnionPopupContent popup) {
                // A null pop-up means there is nothing to show.
                if (popup == null) {
                    return;
                }
                // The key is built by joining the prefix, user id, role id and pop-up id. For
                // example, user "12", role "3" and pop-up 45 give the prefix followed by "12345".
                String key = UnionConstants.CACHE_KEY_ACTIVITIES + AuthManager.currentLoginUser(activity).getUserId() + role.getRoleId() + popup.id;
                // The window is 604,800,000 ms (7 days). A dismissal 3 days ago gives 259,200,000,
                // which is below the window, so no dialog appears. A dismissal 8 days ago gives
                // 691,200,000, which is at least the window, so the dialog shows again.
                if (System.currentTimeMillis() - Cache.getInstance().getFileCache(activity).readLong(key) >= POPUP_DISMISS_MILLIS) {
                    new ActivitiesDialog(activity, popup, role).show();
                }
            }
        }, new TypeToken<Resp<UnionPopupContent>>() {
        });
    }

    /**
     * Google Play billing.
     */
    @Override
    public void payFirst(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback) {
        // Delegates to a, which carries out the Google Play order.
        a(activity, unionPay, iDispatcherCallback);
    }

    /**
     * The channel picker (PstActivity) with the channels the server offers.
     */
    @Override
    public void paySecond(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> iDispatcherCallback) {
        // Failures of the channel request go to the caller. On success, Pst.start gets the
        // channels and the caller's dispatcher, and from there Pst answers the game.
        UnionHttpApi.getPST(activity, new Then<PstResult, JsonObject>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, PstResult result) {
                Pst.start(activity, unionPay, result, dispatcher);
            }
        }, new TypeToken<Resp<PstResult>>() {
        });
    }

    /**
     * Third-party web payment: the order's payment page opens in the web dialog.
     */
    @Override
    public void payThird(final Activity activity, UnionPay unionPay, final Dispatcher<JsonObject> iDispatcherCallback) {
        // Creates the order with payWay "web". The game's result then comes from the web dialog
        // through dispatcher.
        UnionHttpApi.createOrder(activity, createOrder(unionPay, "web"), new Then<PstOrderInfo, JsonObject>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, PstOrderInfo order) {
                // pwdUrl from the created order is the page that opens.
                WebViewDialogManager.getInstance().openPstUrl(activity, order.pwdUrl, dispatcher);
            }
        }, new TypeToken<Resp<PstOrderInfo>>() {
        });
    }

    @Override
    public void subscribe(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> iDispatcherCallback) {
        // Subscriptions use exactly the same order and billing path as payFirst.
        a(activity, unionPay, iDispatcherCallback);
    }

    /**
     * Needs recharge allowed by the SDK config. When the server accepts the PST check for the sku,
     * the channel picker opens; otherwise Google Play billing takes the order.
     */
    @Override
    public void purchase(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> iDispatcherCallback) {
        // When the config does not allow recharge, the caller gets code -1 and no order is
        // created.
        if (!ConfigStorage.getCfg().isCanRecharge()) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "recharge is not available");
            return;
        }
        // The sku id is checked against PST before a payment route is chosen.
        UnionHttpApi.checkPst(activity, new CheckPstRequest(unionPay.getSkuId()), new Then<JsonObject, JsonObject>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // A successful check sends the order to the channel picker.
                paySecond(activity, unionPay, dispatcher);
            }

            @Override
            public void onFailure(int code, String message) {
                // Any failure code from the check falls back to Google Play billing. An exception
                // is not caught here; it reaches the caller through Then.onError, and no payment
                // starts.
                payFirst(activity, unionPay, dispatcher);
            }
        }, new TypeToken<Resp<JsonObject>>() {
        });
    }

    /**
     * Google Play channel (PstActivity calls this by reflection): creates the order, hands it to
     * Play billing, and has the receipt verified by the server before reporting success.
     */
    public void a(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> dispatcher) {
        // The order is created with payWay "google". Its orderId links the Play purchase to the
        // server's order.
        UnionHttpApi.createOrder(activity, createOrder(unionPay, "google"), new Then<PstOrderInfo, JsonObject>(dispatcher) {
            @Override
            public void onSuccess(String message, final PstOrderInfo order) {
                // Billing gets the sku and the server order id, and the listener receives the
                // purchase token.
                PlayBilling.purchase(activity, unionPay.getSkuId(), order.orderId, new PlayBilling.PurchaseListener() {
                    @Override
                    public void onPurchased(String skuId, String purchaseToken) {
                        // The receipt carries the order id, the Play token and an empty third
                        // field.
                        verifyReceipt(activity, unionPay, new VerifyReceiptDataWithOrderId(order.orderId, purchaseToken, ""), dispatcher);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Billing failures go to the caller with the code billing gave.
                        DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                    }
                });
            }
        }, new TypeToken<Resp<PstOrderInfo>>() {
        });
    }

    /**
     * The server checks the Play receipt of the order; then the purchase goes to AppsFlyer.
     */
    private void verifyReceipt(final Activity activity, final UnionPay unionPay, VerifyReceiptDataWithOrderId receipt, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.verifyReceiptDataWithOrderId(activity, receipt, new Then<JsonObject, JsonObject>(dispatcher) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // AppsFlyer records the revenue only after the server accepts the receipt, then
                // the game gets the server's data.
                PluginAppsFlyer.getInstance().trackRevenueEvent(activity, "sdk_purchase", unionPay);
                DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
            }
        }, new TypeToken<Resp<JsonObject>>() {
        });
    }

    /**
     * Copies the order fields from UnionPay. payWay is the only field that differs between the web
     * order ("web") and the Google Play order ("google").
     */
    private static CreateOrder createOrder(UnionPay unionPay, String payWay) {
        CreateOrder createOrder = new CreateOrder();
        createOrder.setSkuId(unionPay.getSkuId());
        // Concatenating with "" turns the amount into its String form for the request.
        createOrder.setAmount(unionPay.getAmount() + "");
        createOrder.setCurrency(unionPay.getCurrency());
        createOrder.setServerId(unionPay.getServerId());
        createOrder.setServerName(unionPay.getServerName());
        createOrder.setRoleId(unionPay.getRoleId());
        createOrder.setRoleName(unionPay.getRoleName());
        createOrder.setCpOrderId(unionPay.getCpOrderId());
        createOrder.setPayWay(payWay);
        createOrder.setExt(unionPay.getExt());
        return createOrder;
    }

    /**
     * The advertising ids of the test devices, which AppLovin takes at its next initialization
     * (initSDK).
     */
    @Override
    public void addTestingDevices(List<String> list) {
        // Stored statically on UnionApplovin; it has no effect until AppLovin initializes.
        UnionApplovin.setTestDeviceAdvertisingIds(list);
    }

    @Override
    public void changePassword(Activity activity, String oldPassword, String newPassword, Dispatcher<None> iDispatcherCallback) {
        UnionHttpApi.changePassword(activity, new ChangePassword(oldPassword, newPassword), iDispatcherCallback, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void forgotPassword(Activity activity, String email, String code, String authType, Dispatcher<None> iDispatcherCallback) {
        UnionHttpApi.forgotPassword(activity, new ForgotPassword(email, code, authType), iDispatcherCallback, new TypeToken<Resp<None>>() {
        });
    }

    /**
     * With recent logins on this device the recent-login screen opens and the dispatcher waits for
     * the login made there; otherwise a quick (visitor) login. Ignored after an account deletion,
     * while the switch-account screen asks for a login.
     */
    @Override
    public void signIn(Activity activity, Dispatcher<UnionUser> iDispatcherCallback) {
        // While CommonStorage.ignoreSignIn is true, signIn returns without ever answering the
        // dispatcher.
        if (CommonStorage.ignoreSignIn) {
            return;
        }
        // Wrapped before choosing a path, so both the quick login and the recent-login screen lead
        // to the banner and the pre-report tasks.
        Dispatcher<UnionUser> signedIn = signedIn(activity, iDispatcherCallback);
        // With no stored login records, this device has nothing to pick from, so a quick login
        // runs with flag true. signInWithVisitor passes false.
        if (DataRepository.getInstance(activity).getLoginRecords().isEmpty()) {
            defaultLogin(activity, true, signedIn);
        } else {
            // The wrapped dispatcher waits here until loginSuccess takes it. If signIn runs again
            // before a login finishes, the newer dispatcher replaces the older one.
            signInDispatcher = signedIn;
            // Opens the bind-or-switch dialog in "login" mode; showBindAccount and
            // showSwitchAccount use "bind" and "switchAccount".
            FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "login");
        }
    }

    /**
     * Once the game has its user: the welcome banner (a tap opens the bind page) and the
     * pre-report tasks.
     */
    private Dispatcher<UnionUser> signedIn(final Activity activity, Dispatcher<UnionUser> dispatcher) {
        return new Then<UnionUser, UnionUser>(dispatcher) {
            @Override
            public void onSuccess(String message, UnionUser user) {
                // The game is answered first; the banner and the task fetch run after it.
                DispatcherManager.getInstance().onSuccess(dispatcher, message, user);
                LoginFloatViewManager.getInstance().showFloatingView();
                preReportTasks(activity);
            }
        };
    }

    /**
     * Stores the server's pre-report tasks (a task already stored keeps its state), then reports
     * each pending one.
     */
    private void preReportTasks(final Context context) {
        // Sent with a null dispatcher, so a failed fetch is dropped and no task is reported.
        UnionHttpApi.getPreReportTask(context, new PreReportRequest(), new Then<List<PreReportTaskEntity>, None>(null) {
            @Override
            public void onSuccess(String message, List<PreReportTaskEntity> tasks) {
                PreReportTaskDatabase database = PreReportTaskDatabase.getInstance(context);
                // Without a database, the fetched tasks are neither stored nor reported.
                if (database == null) {
                    return;
                }
                database.getTaskDao().addPreReportTaskList(tasks);
                // State 0 marks a task not yet reported; reportTask sets it to 1.
                for (PreReportTaskEntity task : database.getTaskDao().findAllByState(0)) {
                    reportTask(context, database.getTaskDao(), task);
                }
            }
        }, new TypeToken<Resp<List<PreReportTaskEntity>>>() {
        });
    }

    /**
     * Each payload goes to its plugin's event tracking (a plugin that is off drops it); then the
     * task is marked reported here and on the server.
     */
    private void reportTask(Context context, PreReportTaskDao dao, PreReportTaskEntity task) {
        // The two arrays are matched by index: 0 is AppsFlyer with task.appsflyer, 1 is Facebook
        // with task.facebook, 2 is Firebase with task.firebase. Adding a plugin means adding it to
        // both arrays at the same index.
        PluginBase[] plugins = {PluginAppsFlyer.getInstance(), PluginFacebook.getInstance(), PluginFirebase.getInstance()};
        JsonObject[] payloads = {task.appsflyer, task.facebook, task.firebase};
        for (int i = 0; i < plugins.length; i++) {
            // A null payload skips that plugin only.
            if (payloads[i] != null) {
                // The JsonObject is turned into text and parsed back into a HashMap for the
                // plugin's trackEvent.
                plugins[i].trackEvent(context, task.eventName, GsonUtils.parseToHashMap(payloads[i].toString()));
            }
        }
        // The local state is set to 1 before the server update. The server call has no dispatcher,
        // so a failed update does not roll this back.
        task.reportState = 1;
        dao.updatePreReportTaskList(Collections.singletonList(task));
        UnionHttpApi.updateTaskStatus(context, new TaskStatusRequest(task.requestId, 1), null, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void bindWithAccount(Activity activity, String account, String password, String email, Dispatcher<UnionUser> iDispatcherCallback) {
        UnionHttpApi.bindWithUsernameAndPwd(activity, new BindWithAccount(account, password, email), iDispatcherCallback, new TypeToken<Resp<UnionUser>>() {
        });
    }

    @Override
    public void signInWithAccount(Activity activity, String account, String password, Dispatcher<UnionUser> dispatcher) {
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount(account, password), dispatcher, new TypeToken<Resp<UnionUser>>() {
        });
    }

    @Override
    public void signInWithVisitor(Activity activity, Dispatcher<UnionUser> dispatcher) {
        // The same quick login as signIn's first-device path, with flag false.
        defaultLogin(activity, false, dispatcher);
    }

    /**
     * The third-party plugin of that type signs in, then the server binds its account to the
     * current user.
     */
    @Override
    public void bindWithThird(final Activity activity, final String type, Dispatcher<UnionUser> iDispatcherCallback) {
        // The plugin's login result, a JsonObject, becomes the success value. A plugin failure
        // goes to the caller through Then.
        thirdLogin(activity, type, new Then<JsonObject, UnionUser>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // The login data is sent as JSON text along with the type. The server's UnionUser
                // answers the caller directly.
                UnionHttpApi.onlyBindThird(activity, new SignInWithThird(type, data.toString()), dispatcher, new TypeToken<Resp<UnionUser>>() {
                });
            }
        });
    }

    /**
     * The third-party plugin of that type signs in, then the server signs in its user.
     */
    @Override
    public void signInWithThird(final Activity activity, final String type, Dispatcher<UnionUser> dispatcher) {
        thirdLogin(activity, type, new Then<JsonObject, UnionUser>(dispatcher) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // Same chain as bindWithThird, but the server signs the user in instead of
                // binding.
                UnionHttpApi.signInWithThird(activity, new SignInWithThird(type, data.toString()), dispatcher, new TypeToken<Resp<UnionUser>>() {
                });
            }
        });
    }

    /**
     * facebook, google (Firebase), pgs (Play Games) or vk; an unknown type or a plugin that is off
     * fails at once.
     */
    private void thirdLogin(Activity activity, String type, DispatcherCallback<JsonObject> dispatcher) {
        // The type is matched case-sensitively against four fixed strings. For example, "Facebook"
        // matches none of them, so plugin is null.
        PluginBase plugin = "facebook".equals(type) ? PluginFacebook.getInstance()
                : "google".equals(type) ? PluginFirebase.getInstance()
                : "pgs".equals(type) ? PluginPlayGames.getInstance()
                : "vk".equals(type) ? PluginVK.getInstance() : null;
        // An unknown type and a disabled plugin fail the same way, with -1 and a message such as
        // "vk login is not available".
        if (plugin == null || !plugin.enable(activity)) {
            dispatcher.onFailure(-1, type + " login is not available");
            return;
        }
        // The plugin reports its login through the given callback.
        plugin.login(activity, dispatcher);
    }

    /**
     * The server ends the session; then the local user is cleared and the logout event goes out.
     */
    @Override
    public void logout(final Activity activity, Dispatcher<None> iDispatcherCallback) {
        UnionHttpApi.logout(activity, new Then<None, None>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, None data) {
                // The local user is cleared only after the server accepts the logout. If the
                // server call fails, the local session stays.
                AuthManager.logout(activity);
                // The game's UnionListener hears logoutEvent before the logout caller gets its
                // success.
                DispatcherManager.getInstance().getDefaultUnionListener().logoutEvent();
                DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
            }
        }, new TypeToken<Resp<None>>() {
        });
    }

    /**
     * Freezes the current user: the server's account deletion, which it keeps revocable for its
     * regret time. Only the signed-in user can be frozen.
     */
    @Override
    public void frozenAccount(Activity activity, String uid, Dispatcher<None> iDispatcherCallback) {
        // TextUtils.equals treats two nulls as equal. A null uid against a set user id counts as
        // different, so the call fails with -1.
        if (!TextUtils.equals(uid, AuthManager.currentLoginUser(activity).getUserId())) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "uid is not the current user");
            return;
        }
        // Sends no uid, so the server acts on the session of the current user.
        UnionHttpApi.postDeleteAccount(activity, iDispatcherCallback, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void sendGuardCode(Activity activity, String account, Dispatcher<None> iDispatcherCallback) {
        // The code request is always made with the "forgot_password" purpose.
        UnionHttpApi.sendCaptchaToEmail(activity, new SendGuardCode(account, "forgot_password"), iDispatcherCallback, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void showBindAccount(Activity activity) {
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "bind");
    }

    @Override
    public void showSwitchAccount(Activity activity) {
        FeatureLaunch.launchAccountBindOrSwitchDialog(activity, "switchAccount");
    }

    @Override
    public void showCancellationAccount(Activity activity) {
        FeatureLaunch.launchAccountCancellationDialog(activity);
    }

    @Override
    public void getAnnouncement(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        UnionHttpApi.getAnnouncement(activity, iDispatcherCallback, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getAnnouncementList(Activity activity, String type, int page, int size, Dispatcher<JsonObject> iDispatcherCallback) {
        UnionHttpApi.getAnnouncementList(activity, new GetAnnouncementList(type, page, size), iDispatcherCallback, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getAnnouncementDetail(Activity activity, String type, int page, Dispatcher<JsonObject> iDispatcherCallback) {
        UnionHttpApi.getAnnouncementDetail(activity, new GetAnnouncementDetail(type, page), iDispatcherCallback, new TypeToken<Resp<JsonObject>>() {
        });
    }

    /**
     * Opens the privacy page of the SDK config and answers its URL.
     */
    @Override
    public void startPrivacyPolicy(Activity activity, Dispatcher<String> dispatcher) {
        // A missing config and a missing or empty URL both lead to the failure below.
        String url = ConfigStorage.getCfg() == null ? null : ConfigStorage.getCfg().getPrivacyAgreementUrl();
        if (TextUtils.isEmpty(url)) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "privacy policy url is not set");
            return;
        }
        // Success is answered right after the page opens, not when it closes.
        WebViewDialogManager.getInstance().openUrl(activity, url);
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", url);
    }

    /**
     * Shares through Facebook; a link without its own quote takes the quote given here.
     */
    @Override
    public void share(Activity activity, String quote, SharePicture sharePicture, final Dispatcher<None> iDispatcherCallback) {
        // Without the Facebook plugin enabled, sharing fails with code -1.
        if (!PluginFacebook.getInstance().enable(activity)) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "facebook share is not available");
            return;
        }
        // Only a ShareLinkPicture with an empty quote is changed, and the caller's object itself
        // is modified. A link whose quote is "Hi" keeps "Hi"; an empty one takes the quote
        // argument.
        if (sharePicture instanceof ShareLinkPicture && TextUtils.isEmpty(((ShareLinkPicture) sharePicture).quote)) {
            ((ShareLinkPicture) sharePicture).quote = quote;
        }
        // ShareCallback has no error code, so failures reach the game as -1 with the share
        // message.
        FacebookShare.getInstance().share(activity, sharePicture, new ShareCallback() {
            @Override
            public void onSuccess(String message) {
                DispatcherManager.getInstance().onSuccess(iDispatcherCallback, message, new None());
            }

            @Override
            public void onFailure(String message) {
                DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, message);
            }
        });
    }

    @Override
    public void getSharedMessage(Activity activity, ShareConfigData shareConfigData, Dispatcher<UnionShareInfo> dispatcherCallback) {
        UnionHttpApi.getShareMessage(activity, shareConfigData, dispatcherCallback, new TypeToken<Resp<UnionShareInfo>>() {
        });
    }

    @Override
    public void startCustomService(Activity activity, UnionRole unionRole) {
        // The role is saved before the customer-service page opens, like openUrl does.
        AuthManager.persistedUnionRole(activity, unionRole);
        WebViewDialogManager.getInstance().openCs(activity);
    }

    /**
     * Stops the session heartbeat and the post-install heartbeat.
     */
    @Override
    public void closeHBLogs(Activity activity) {
        // Stops both heartbeats; stopHbLogs calls this method too.
        LogManager.getInstance().stopHeartbeat();
        HeartbeatLogManager.getInstance().stopHeartbeat();
    }

    /**
     * Pre-registration rewards are owned pre-registration items of Google Play billing; the server
     * checks such a purchase before it grants the reward.
     */
    @Override
    public void getPreOrderReward(final Activity activity, UnionRole unionRole, final Dispatcher<JsonObject> iDispatcherCallback) {
        // A null role or an empty role id fails with -1 before billing is queried.
        if (unionRole == null || TextUtils.isEmpty(unionRole.getRoleId())) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "role info is required");
            return;
        }
        // The listener turns the billing answer into either a server check or a failure.
        PlayBilling.queryPreRegisterPurchases(activity, new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchased(String skuId, String purchaseToken) {
                // The request body is built without the sku or the token, and the server's JSON
                // answers the caller directly.
                UnionHttpApi.verifyPreRegisterReceiptData(activity, new VerifyPreRegisterReceiptData(), iDispatcherCallback, new TypeToken<Resp<JsonObject>>() {
                });
            }

            @Override
            public void onFailure(int code, String message) {
                DispatcherManager.getInstance().onFailure(iDispatcherCallback, code, message);
            }
        });
    }

    /**
     * Claims the reward of the AppsFlyer (KOL) attribution once per attribution, for a user who
     * signed in in this session.
     */
    @Override
    public void attributionReward(final Activity activity, UnionRole unionRole, Dispatcher<None> iDispatcherCallback) {
        // The attribution string is read before the checks. canSilentReward must be true and the
        // string non-empty, or the call fails with -1.
        String attribution = PluginAppsFlyer.getInstance().getAttributionString(activity);
        if (!CommonStorage.canSilentReward || TextUtils.isEmpty(attribution)) {
            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, "no attribution reward");
            return;
        }
        UnionHttpApi.kolReward(activity, new AttributeBody(attribution), new Then<None, None>(iDispatcherCallback) {
            @Override
            public void onSuccess(String message, None data) {
                // The attribution data is cleared after a successful claim, so a second call finds
                // an empty string and fails at the check above.
                PluginAppsFlyer.getInstance().cleanAttributionData(activity);
                DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
            }
        }, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void setUnionListener(UnionListener listener) {
        // The listener is kept by DispatcherManager; logout later reads it through
        // getDefaultUnionListener.
        DispatcherManager.getInstance().setUnionListener(listener);
    }

    @Override
    public void stopHbLogs(Activity activity) {
        closeHBLogs(activity);
    }

    @Override
    public void openUrl(Activity activity, String url, UnionRole unionRole) {
        // The role is saved so the page can use it, then the URL opens in the web dialog.
        AuthManager.persistedUnionRole(activity, unionRole);
        WebViewDialogManager.getInstance().openUrl(activity, url);
    }

    /**
     * 用户中心页面（SDK 配置的 user_center_url），带当前角色
     */
    public void startProfile(Activity activity, UnionRole unionRole) {
        // Reads getUserCenterUrl from ConfigStorage, then takes the same path as openUrl.
        openUrl(activity, ConfigStorage.getCfg().getUserCenterUrl(), unionRole);
    }

    /**
     * Preloads through AppLovin, or through Admob when AppLovin is off.
     */
    public void setPreAdList(Activity activity, List<String> adIdentifyList, UnionRole unionRole) {
        // AppLovin takes the preload when its plugin is enabled; otherwise Admob gets the same
        // list and role.
        if (PluginApplovin.getInstance().enable(activity)) {
            PluginApplovin.getInstance().setPreLoadAdList(activity, adIdentifyList, unionRole);
        } else {
            PluginAdmob.getInstance().setPreLoadAdList(activity, adIdentifyList, unionRole);
        }
    }

    public void loadAdToShow(Activity activity, String adIdentify, UnionRole unionRole, AdListener adListener) {
        // Same rule as setPreAdList: AppLovin if enabled, else Admob. The listener goes to
        // whichever plugin is chosen.
        if (PluginApplovin.getInstance().enable(activity)) {
            PluginApplovin.getInstance().loadAdToShow(activity, adIdentify, unionRole, adListener);
        } else {
            PluginAdmob.getInstance().loadAdToShow(activity, adIdentify, unionRole, adListener);
        }
    }

    @Override
    public void getCsUnReadStatus(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        UnionHttpApi.getUnReadStatus(activity, iDispatcherCallback, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getProductIdDetails(Activity activity, List<String> productIds, Dispatcher<Map<String, UnionSku>> dispatcher) {
        // The short overload passes false for isThird.
        getProductIdDetails(activity, productIds, false, dispatcher);
    }

    /**
     * The details Google Play billing has for the skus, by sku.
     */
    @Override
    public void getProductIdDetails(Activity activity, List<String> productIds, boolean isThird, Dispatcher<Map<String, UnionSku>> dispatcher) {
        // A new map for each call, keyed by the sku ids that PlayBilling returns.
        Map<String, UnionSku> skus = new HashMap<>();
        for (Map.Entry<String, String> details : PlayBilling.queryProductDetails(productIds).entrySet()) {
            // Each value is JSON text parsed into a UnionSku. For example, ["gem_100"] gives a map
            // with a "gem_100" entry.
            skus.put(details.getKey(), GsonUtils.GSON.fromJson(details.getValue(), UnionSku.class));
        }
        // Answered within this call, with the message "success".
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", skus);
    }

    /**
     * One field of the SDK's own log values (device_id, game_id, app_id, platform, user_id,
     * sdk_version, language, os_version, model), or null.
     */
    @Override
    public String getSdkInfo(Activity activity, String key) {
        // A fresh LogValue is serialized on each call. The key must match the JSON name that Gson
        // writes for the field.
        JsonObject info = GsonUtils.GSON.toJsonTree(new LogValue(activity)).getAsJsonObject();
        // A key that is not in the tree returns null rather than failing.
        return info.has(key) ? info.get(key).getAsString() : null;
    }

    /**
     * One field of the system: os_version, model, manufacturer, brand, cpu_model, cpu_core, ram,
     * resolution, timezone, language, network; or null.
     */
    @Override
    public String getSystemInfo(Activity activity, String key) {
        // The map is rebuilt on every call, so each value is read at call time. A key outside
        // these eleven returns null.
        Map<String, String> info = new HashMap<>();
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Device.get(16));
        info.put("brand", Device.get(17));
        info.put("cpu_model", Device.get(19));
        info.put("cpu_core", Device.get(20));
        info.put("ram", Device.get(27));
        info.put("resolution", Device.get(15));
        info.put("timezone", Device.getTimeZone());
        info.put("language", Device.get(7));
        info.put("network", Device.getNetworkType(activity));
        return info.get(key);
    }

    /**
     * Answers the last ip info unless isImportance asks for a fresh one.
     */
    @Override
    public void getCountryInfo(Activity activity, boolean isImportance, Dispatcher<UnionIpInfo> dispatcher) {
        // Example: a first call with false and no cache fetches; a second call with false returns
        // the cached value; a call with true always fetches.
        if (!isImportance && ipInfo != null) {
            DispatcherManager.getInstance().onSuccess(dispatcher, "success", ipInfo);
            return;
        }
        getIpInfo(activity, dispatcher);
    }

    @Override
    public void getIpInfo(Activity activity, Dispatcher<UnionIpInfo> dispatcher) {
        UnionHttpApi.getIpInfo(activity, new Then<UnionIpInfo, UnionIpInfo>(dispatcher) {
            @Override
            public void onSuccess(String message, UnionIpInfo data) {
                // The result is cached before the caller hears it, so a later getCountryInfo
                // without isImportance gets this same object.
                ipInfo = data;
                DispatcherManager.getInstance().onSuccess(dispatcher, message, data);
            }
        }, new TypeToken<Resp<UnionIpInfo>>() {
        });
    }

    @Override
    public boolean getWebOpenStatus(Activity activity) {
        // Reports whether WebViewDialogManager currently has its dialog open.
        return WebViewDialogManager.getInstance().isOpen();
    }

    @Override
    public void getTranslateInfo(Activity activity, String text, String targetLanguage, Dispatcher<UnionTranslate> dispatcher) {
        // The text and target language go in one request, and the server's UnionTranslate answers
        // the caller directly.
        UnionHttpApi.getTranslateInfo(activity, new TranslateInfo(text, targetLanguage), dispatcher, new TypeToken<Resp<UnionTranslate>>() {
        });
    }
}
