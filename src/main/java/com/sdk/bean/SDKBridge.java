/*
 * Exposes static entry points that Unity calls to drive the SDK: init, login, account screens,
 * tracking, purchases, custom service and rewarded ads. Each asynchronous SDK result is turned
 * into a JSON message and sent back to Unity. Results flow through callSuccess, callFailure,
 * callError or callComplete. Each of these wraps the outcome in a Resp with a status code,
 * serializes it, and hands a MessageInfo to callUnityMethod. callUnityMethod then posts it on the
 * UI thread to the SDKAdapter object's Callback method. The SDK calls pass the stored activity, so
 * initSDK or setUnityActivity must run first, and rewarded-ad state lives in static flags shared
 * between loadAdToShow and its listener.
 */
package com.sdk.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.DispatcherAllCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.http.bean.Resp;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * Bridge between Unity and the Union SDK; results are sent back to Unity as JSON messages.
 */
public class SDKBridge {
    /**
     * Activity passed to every SDK call and used to reach the UI thread. It is null until
     * setUnityActivity or initSDK runs, so a call that uses it earlier throws
     * NullPointerException.
     */
    private static Activity unityActivity;

    /**
     * Last user returned by a successful login, replaced on each new login.
     */
    private static UnionUser user;

    /**
     * True from the moment loadAdToShow starts an ad until that ad closes or fails. While it is
     * set, further ad requests are ignored.
     */
    private static boolean isWatchingAd = false;
    /**
     * Set by the reward callback and read at close time to choose between success and failure. It
     * is reset at the start of each ad.
     */
    private static boolean hadSendReward = false;
    private static String preAdIds;

    /**
     * Only stores the activity and does not initialize the SDK; initSDK also sets this field.
     */
    public static void setUnityActivity(Activity activity) {
        unityActivity = activity;
    }

    /**
     * Unity receives the whole MessageInfo as JSON, and its data field is already a JSON string of
     * the Resp. The payload is therefore encoded twice and must be parsed in two steps. Sending
     * runs on the UI thread whatever thread the SDK called back on, and an exception while sending
     * is logged and dropped, so Unity gets no message in that case.
     */
    public static void callUnityMethod(MessageInfo message) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.d(SDKBridge.class.getName(), "callUnityMethod: " + GsonUtils.toJson(message));
                    UnityPlayer.UnitySendMessage("SDKAdapter", "Callback", GsonUtils.toJson(message));
                } catch (Exception e) {
                    Log.d(SDKBridge.class.getName(), "callUnityMethod error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Status 0 marks success, with data serialized as the payload. Example: a successful login
     * sends key "login" with a Resp of code 0, the SDK's message and the user object.
     */
    private static <T> void callSuccess(String messageKey, String message, T data) {
        Resp<T> response = new Resp<>(0, message, data);
        Log.d("SDKBridge", "callSuccess: " + messageKey + " " + message + " " + GsonUtils.toJson(response));
        callUnityMethod(new MessageInfo(messageKey, GsonUtils.toJson(response)));
    }

    /**
     * Forwards the SDK's own status code unchanged, with an empty None payload in place of data.
     */
    private static void callFailure(String messageKey, int errCode, String message) {
        Resp<None> response = new Resp<>(errCode, message, new None());
        Log.d("SDKBridge", "callFailure: " + messageKey + " " + errCode + " " + message + " " + GsonUtils.toJson(response));
        callUnityMethod(new MessageInfo(messageKey, GsonUtils.toJson(response)));
    }

    /**
     * Exceptions map to status 1 carrying the exception's message, which can be null.
     */
    private static void callError(String messageKey, Exception e) {
        Resp<None> response = new Resp<>(1, e.getMessage(), new None());
        Log.d("SDKBridge", "callError: " + messageKey + " " + e.getMessage() + " " + GsonUtils.toJson(response));
        callUnityMethod(new MessageInfo(messageKey, GsonUtils.toJson(response)));
    }

    /**
     * Status -1 marks an operation that has finished without a result of its own; only purchase's
     * onComplete sends it.
     */
    private static void callComplete(String messageKey) {
        Resp<None> response = new Resp<>(-1, "", new None());
        Log.d("SDKBridge", "callComplete: " + messageKey + " " + GsonUtils.toJson(response));
        callUnityMethod(new MessageInfo(messageKey,GsonUtils.toJson(response)));
    }

    /**
     * Builds a callback that routes success, failure and error to the matching helper under one
     * message key.
     */
    private static <T> DispatcherCallback<T> newCallback(String messageKey) {
        return new DispatcherCallback<>() {
            @Override
            public void onSuccess(String msg, T data) {
                callSuccess(messageKey, msg, data);
            }

            @Override
            public void onFailure(int statusCode, String errorDesc) {
                callFailure(messageKey, statusCode, errorDesc);
            }

            @Override
            public void onError(Exception e) {
                callError(messageKey, e);
            }
        };
    }

    /**
     * The toast is created and shown inside a UI-thread runnable, so this can be called from any
     * thread; the stored activity is only used to reach that thread.
     */
    private static void showToast(final Context context, final String text) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    /**
     * Stores the activity before anything else, so that later calls and result delivery can use
     * it. Then, on the UI thread, it starts SDK initialization and registers the account listener.
     * The init outcome is sent under key "init". The listener stays registered and reports logout,
     * cancellation, switch and bind events whenever the SDK raises them.
     */
    public static void initSDK(Activity unityActivity) {
        Log.d("SDKBridge", "initSDK: " + unityActivity);
        SDKBridge.unityActivity = unityActivity;
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnionSDK.getInstance().initSDK(unityActivity.getApplication(), unityActivity, new DispatcherCallback<>() {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        Log.d("SDKBridge", "initSDK onSuccess: " + msg);
                        callSuccess(MessageKeyEnum.Init.getMessageName(), msg, jsonObject);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorDesc) {
                        Log.d("SDKBridge", "initSDK onFailure: " + statusCode + " " + errorDesc);
                        callFailure(MessageKeyEnum.Init.getMessageName(), statusCode, errorDesc);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("SDKBridge", "initSDK onError: " + e.getMessage());
                        callError(MessageKeyEnum.Init.getMessageName(), e);
                    }
                });
                // Registered straight after initialization is requested, without waiting for its
                // result.
                UnionSDK.getInstance().setUnionListener(new UnionListener() {
                    @Override
                    public void logoutEvent() {
                        // Calls closeHBLogs before telling Unity about the logout, and the message
                        // carries an empty payload.
                        closeHBLogs();
                        callSuccess(MessageKeyEnum.Logout.getMessageName(), "success", new None());
                    }

                    @Override
                    public void cancellationAccountEvent(None data) {
                        Log.d("SDKBridge UnionListener", "cancellationAccountEvent: " + data);
                        // Account events are always reported as success with the SDK's data as
                        // payload, under their own key.
                        callSuccess(MessageKeyEnum.CancellationAccount.getMessageName(), "success", data);
                    }

                    @Override
                    public void switchAccountEvent(UnionUser data) {
                        Log.d("SDKBridge UnionListener", "switchAccountEvent: " + data);
                        callSuccess(MessageKeyEnum.SwitchAccount.getMessageName(), "success", data);
                    }

                    @Override
                    public void bindAccountEvent(UnionUser data) {
                        Log.d("SDKBridge UnionListener", "bindAccountEvent: " + data);
                        callSuccess(MessageKeyEnum.BindAccount.getMessageName(), "success", data);
                    }
                });
            }
        });
    }

    /**
     * The language string goes to the SDK as given, with no check here.
     */
    public static void setLanguage(String language) {
        UnionSDK.getInstance().setLanguage(SDKBridge.unityActivity, language);
    }

    /**
     * The result arrives under key "login". On success the user is stored in the static field
     * before Unity is told.
     */
    public static void login() {
        Log.d("SDKBridge", "login");
        String messageKey = MessageKeyEnum.Login.getMessageName();
        UnionSDK.getInstance().signIn(unityActivity, new DispatcherCallback<>() {
            @Override
            public void onSuccess(String msg, UnionUser data) {
                user = data;
                Log.d("SDKBridge", "SDKLogin onSuccess: " + msg);
                callSuccess(messageKey, msg, data);
            }

            @Override
            public void onFailure(int statusCode, String errorDesc) {
                Log.d("SDKBridge", "SDKLogin onFailure: " + statusCode + " " + errorDesc);
                callFailure(messageKey, statusCode, errorDesc);
            }

            @Override
            public void onError(Exception e) {
                Log.d("SDKBridge", "SDKLogin onError: " + e.getMessage());
                callError(messageKey, e);
            }
        });
    }

    /**
     * Unlike showBindAccount and showCancellationAccount, this screen is opened from a UI-thread
     * runnable.
     */
    public static void showSwitchAccount() {
        Log.d("SDKBridge", "showSwitchAccount: ");
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnionSDK.getInstance().showSwitchAccount(unityActivity);
            }
        });
    }

    public static void showBindAccount() {
        Log.d("SDKBridge", "showBindAccount: ");
        UnionSDK.getInstance().showBindAccount(unityActivity);
    }

    public static void showCancellationAccount() {
        Log.d("SDKBridge", "showCancellationAccount: ");
        UnionSDK.getInstance().showCancellationAccount(unityActivity);
    }

    /**
     * Area id and name fill the role's server id and server name; no callback result goes to
     * Unity.
     */
    public static void startProfile(String areaId, String areaName, String roleId, String roleName) {
        Log.d("SDKBridge", "startProfile" + areaId + " - " + areaName + " - " + roleId + " - " + roleName);
        UnionRole role = new UnionRole();
        role.setServerId(areaId);
        role.setServerName(areaName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        UnionSDK.getInstance().startProfile(unityActivity, role);
    }

    /**
     * enterType is passed through as given, and an empty map is supplied as the extra parameters.
     */
    public static void trackRole(String areaId, String areaName, String roleId, String roleName, int enterType) {
        Log.d("SDKBridge", "trackRole: " + areaId + " - " + areaName + " - " + roleId + " - " + roleName + " - " + enterType);
        UnionRole role = new UnionRole();
        role.setServerId(areaId);
        role.setServerName(areaName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setEnterType(enterType);
        UnionSDK.getInstance().trackRole(unityActivity, role, new HashMap<>());
    }

    public static void trackEvent(String eventName) {
        Log.d("SDKBridge", "trackEvent: " + eventName);
        UnionSDK.getInstance().logEvent(unityActivity, eventName);
    }

    /**
     * params must be JSON that GsonUtils can map onto UnionEventParams; it is parsed here, before
     * the SDK call.
     */
    public static void trackEvent(String eventName, String params) {
        Log.d("SDKBridge", "trackEvent: " + eventName + " - " + params);
        UnionEventParams eventParams = GsonUtils.parse(params, UnionEventParams.class);
        UnionSDK.getInstance().logEvent(unityActivity, eventName, eventParams);
    }

    /**
     * The JSON log string is forwarded without being parsed.
     */
    public static void trackLog(String jsonLog) {
        Log.d("SDKBridge", "trackLog: " + jsonLog);
        UnionSDK.getInstance().gameLog(unityActivity, jsonLog);
    }

    /**
     * price is parsed with Double.parseDouble before the SDK is called. For example, "4.99"
     * becomes 4.99, while a non-numeric or null string throws to the caller and Unity gets no
     * purchase message. ext is fixed to "default". All outcomes use key "purchase", and completion
     * adds a separate code -1 message.
     */
    public static void purchase(String skuId, String price, String currency, String orderNo, String areaId, String areaName, String roleId, String roleName) {
        Log.d("SDKBridge", "purchase: " + areaId + " - " + areaName + " - " + roleId + " - " + roleName + " - " + skuId + " - " + price + " - " + currency + " - " + orderNo);
        UnionPay pay = new UnionPay();
        pay.setSkuId(skuId);
        pay.setAmount(Double.parseDouble(price));
        pay.setCurrency(currency);
        pay.setServerId(areaId);
        pay.setServerName(areaName);
        pay.setRoleId(roleId);
        pay.setRoleName(roleName);
        pay.setCpOrderId(orderNo);
        pay.setExt("default");
        String messageKey = MessageKeyEnum.Purchase.getMessageName();
        Log.d("SDKBridge", "purchase json pay bean: " + GsonUtils.toJson(pay));
        // This callback type also reports onComplete, which is relayed to Unity through
        // callComplete.
        UnionSDK.getInstance().purchase(unityActivity, pay, new DispatcherAllCallback<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                Log.d("SDKBridge", "purchase onSuccess: " + msg);
                callSuccess(messageKey, msg, jsonObject);
            }

            @Override
            public void onFailure(int statusCode, String errorDesc) {
                Log.d("SDKBridge", "purchase onFailure: " + errorDesc);
                callFailure(messageKey, statusCode, errorDesc);
            }

            @Override
            public void onError(Exception e) {
                Log.d("SDKBridge", "purchase onError: " + e);
                callError(messageKey, e);
            }

            @Override
            public void onComplete() {
                Log.d("SDKBridge", "purchase onComplete: ");
                callComplete(messageKey);
            }

        });
    }

    /**
     * levelId is parsed with Integer.parseInt, so "12" gives role level 12 and a non-numeric
     * string throws before the SDK is called.
     */
    public static void startCustomService(String server, String areaName, String roleId, String roleName, String levelId) {
        Log.d("SDKBridge", "startCustomService: " + server + " - " + areaName + " - " + roleId + " - " + roleName + " - " + levelId);
        UnionRole role = new UnionRole();
        role.setServerId(server);
        role.setServerName(areaName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setRoleLevel(Integer.parseInt(levelId));
        UnionSDK.getInstance().startCustomService(unityActivity, role);
    }

    /**
     * Also triggered by the logout listener registered in initSDK.
     */
    public static void closeHBLogs() {
        Log.d("SDKBridge", "closeHBLogs: ");
        UnionSDK.getInstance().closeHBLogs(unityActivity);
    }

    /**
     * Returns whatever string the SDK gives for the method name synchronously, and sends no
     * message to Unity.
     */
    public static String getSdkInfo(String method) {
        Log.d("SDKBridge", "getSdkInfo: " + " - " + method);
        return UnionSDK.getInstance().getSdkInfo(unityActivity, method);
    }

    /**
     * Opens the url with a role built from the server and role fields.
     */
    public static void openUrl(String url, String serverId, String serverName, String roleId, String roleName) {
        Log.d("SDKBridge", "openUrl" + url + " - " + serverId + " - " + serverName + " - " + roleId + " - " + roleName);
        UnionRole role = new UnionRole();
        role.setServerId(serverId);
        role.setServerName(serverName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        UnionSDK.getInstance().openUrl(unityActivity, url, role);
    }

    /**
     * Registers a single ad identifier, wrapped in a one-element immutable list, for the given
     * role. List.of throws NullPointerException if the identifier is null.
     */
    public static void setPreAdList(String adIdentifier, String areaId, String areaName, String roleId, String roleName, String levelId, String ext) {
        UnionRole role = new UnionRole();
        role.setServerId(areaId);
        role.setServerName(areaName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setExt(ext);
        UnionSDK.getInstance().setPreAdList(unityActivity, List.of(adIdentifier), role);
    }

    /**
     * Runs one rewarded ad at a time. While an earlier ad is still in progress the call returns at
     * once and Unity gets no message for it. Outcomes go to key "rewardedVideo": success on a
     * close that followed a reward, code 2 on a close without one, and code 4 when playback fails.
     */
    public static void loadAdToShow(String adIdentifier, String areaId, String areaName, String roleId, String roleName, String levelId, String ext) {
        Log.d("SDKBridge", "loadAdToShow: " + adIdentifier + " " + areaId + " " + areaName + " " + roleId + " " + roleName + " " + levelId + " " + ext);
        if (isWatchingAd) return;

        isWatchingAd = true;
        // Cleared for each new ad so a reward from an earlier ad cannot count for this one.
        hadSendReward = false;
        UnionRole role = new UnionRole();
        role.setServerId(areaId);
        role.setServerName(areaName);
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setExt(ext);

        UnionSDK.getInstance().loadAdToShow(unityActivity, adIdentifier, role, new AdListener() {
            @Override
            public void onAdPlayStart() {

            }

            @Override
            public void onAdPlayEnd() {

            }

            // The result is decided at close, not when the reward arrives. Clearing isWatchingAd
            // first lets the next ad request through, and hadSendReward then picks success or code
            // 2.
            @Override
            public void onAdPlayClose() {
                isWatchingAd = false;
                if (hadSendReward) {
                    callSuccess(MessageKeyEnum.RewardedVideo.getMessageName(), "发送奖励", new None());
                } else {
                    callFailure(MessageKeyEnum.RewardedVideo.getMessageName(), 2, "视频广告关闭");
                }
            }

            // A failed ad also releases the guard. Code 4 is sent, and the SDK's error text is not
            // forwarded to Unity.
            @Override
            public void onAdPlayFailed(String error) {
                isWatchingAd = false;
                callFailure(MessageKeyEnum.RewardedVideo.getMessageName(), 4, "视频广告展示失败");
            }

            @Override
            public void onAdPlayClicked() {

            }

            // Only records the reward; Unity is told when the ad closes.
            @Override
            public void onAdPlayReward(String reward) {
                hadSendReward = true;
            }
        });
    }


    /**
     * messageName is the string sent as MessageInfo.method, so Purchase results carry "purchase";
     * the numeric type is stored separately and exposed through getType.
     */
    public enum MessageKeyEnum {
        Init(0, "init"),
        Login(1, "login"),
        CancellationAccount(2, "cancellationAccount"),
        SwitchAccount(3, "switchAccount"),
        BindAccount(4, "bindAccount"),
        Purchase(5, "purchase"),
        RewardedVideo(6, "rewardedVideo"),
        Logout(7,"logout");
        private int type;
        private String messageName;

        public String getMessageName() {
            return messageName;
        }

        public int getType() {
            return type;
        }

        MessageKeyEnum(int type, String name) {
            this.type = type;
            this.messageName = name;
        }
    }
}
