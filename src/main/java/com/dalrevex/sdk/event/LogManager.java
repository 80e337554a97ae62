/*
 * Collects SDK analytics events, serializes them with LogUtils or Gson, and uploads them through
 * UnionHttpApi. Two one-time install events run on a bolts background thread after a 3-second
 * delay and set a file-cache flag once an upload succeeds. Other events go straight to uploadLogs.
 * A heartbeat loop runs on the main looper while a login token exists, posting a device, role and
 * network-diagnosis snapshot every 60 seconds. onStop and onResume pause and resume that loop,
 * sharing currentTime and elapsedTime so a resumed cycle waits only for the rest of its minute.
 */
package com.dalrevex.sdk.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.ClickLocker;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UploadLogs;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.HttpDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.PingDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.TcpDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.storage.NetDiagStorage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class LogManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LogManager INSTANCE;
    private static final LogUtils utils = new LogUtils();
    /**
     * One counter shared by uploadInstalls and updateUploadInstalls. Each attempt adds one, and a
     * failed attempt is retried only while the count is below maxRetryTimes. It is never reset
     * here.
     */
    private static int curRetryTimes = 0;
    private static final int maxRetryTimes = 2;
    private static int heartbeatRetryTimes = 0;
    private UnionRole role;
    /**
     * Throttles onResume and onStop by key with a 500 ms setting. A call it rejects returns
     * without touching the heartbeat.
     */
    protected final ClickLocker locker = new ClickLocker(500L);
    private Handler mHandler;
    private Runnable runnable;
    private static final int heartbeatCycleTime = 60 * 1000;
    /**
     * Wall-clock time when the heartbeat was last posted or last fired. onStop measures the time
     * spent in the current cycle from this value.
     */
    private static long currentTime = 0;
    /**
     * Time already spent in the current 60-second cycle across pauses. Only a heartbeat firing
     * resets it to zero.
     */
    private static long elapsedTime = 0;
    /**
     * Set when a heartbeat is started. While it is false, onResume does nothing and
     * startOrSkipUploadHbLogs will start a new loop.
     */
    private boolean beginHeartbeat = false;
    /**
     * True between onStop removing the pending heartbeat and the next uploadHbLogs posting one.
     * onResume reschedules only in that state.
     */
    private boolean heartbeatStop = false;


    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private LogManager() {
    }

    public static LogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setRole(UnionRole role) {
        this.role = role;
    }

    public void cleanRole() {
        this.role = null;
    }

    public UnionRole getRole() {
        return this.role;
    }

    public void uploadInstalls(final Context context, final LogValue value) {
        Task.delay(3000).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                // The flag is written only after a successful upload, so once it is set every
                // later call skips the upload.
                boolean status = Cache.getInstance().getFileCache(context).readBoolean(EventKey.INSTALL);

                if (!status) {
                    // Counted before sending, so with maxRetryTimes 2 the first failure triggers a
                    // retry and the second does not: at most two attempts while the counter starts
                    // at 0.
                    synchronized (LogManager.class) {
                        curRetryTimes++;
                    }
                    String log = utils.generateLogEntityList(EventKey.INSTALL, value);
                    Logger.print("LogManager - then", log);
                    UnionHttpApi.uploadLogs(context
                            , new UploadLogs(log)
                            , true
                            , new DispatcherCallback<String>() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    // Marks the install event as delivered so later launches do
                                    // not send it again.
                                    Cache.getInstance().getFileCache(context).writeBoolean(EventKey.INSTALL, true);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (curRetryTimes < maxRetryTimes) {
                                        // The retry goes through the full method again, so it
                                        // waits another 3 seconds and re-checks the flag before
                                        // sending.
                                        uploadInstalls(context, value);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (curRetryTimes < maxRetryTimes) {
                                        uploadInstalls(context, value);
                                    }
                                }
                            }
                            , new TypeToken<Resp<String>>() {
                            }
                    );
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    // 执行上传 gdpr switch
    public void updateUploadInstalls(final Context context, final LogValue value) {

        Task.delay(3000).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                boolean status = Cache.getInstance().getFileCache(context).readBoolean(EventKey.INSTALL_UPDATE);

                if (!status) {

                    // Adds to the same counter as uploadInstalls, so attempts made by either
                    // method count against the shared limit of two.
                    synchronized (LogManager.class) {
                        curRetryTimes++;
                    }
                    String log = utils.generateLogEntityList(EventKey.INSTALL_UPDATE, value);

                    Logger.print("LogManager - then", log);
                    UnionHttpApi.uploadLogs(context
                            , new UploadLogs(log)
                            , false
                            , new DispatcherCallback<String>() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    // Uses its own cache key, so this event is tracked apart from
                                    // the install event.
                                    Cache.getInstance().getFileCache(context).writeBoolean(EventKey.INSTALL_UPDATE, true);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (curRetryTimes < maxRetryTimes) {
                                        updateUploadInstalls(context, value);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (curRetryTimes < maxRetryTimes) {
                                        updateUploadInstalls(context, value);
                                    }
                                }
                            }
                            , new TypeToken<Resp<String>>() {
                            }
                    );
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public void sdkLog(Context context, String eventKey) {
        // Sends the event with an empty value map.
        sdkLog(context, eventKey, new HashMap<String, Object>(1));
    }

    public void sdkLog(Context context, String eventKey, HashMap<String, Object> values) {
        // A fresh LogValue is built from the context for every event, so each upload carries the
        // state at the time of the call.
        LogValue logValue = new LogValue(context);
        String log = utils.generateLogEntityList(
                eventKey
                , logValue
                , values
        );

        uploadLogs(context, log);
    }

    public void sdkLog(Context context, String eventKey, HashMap<String, Object> values, Dispatcher<String> dispatcher) {
        LogValue logValue = new LogValue(context);
        String log = utils.generateLogEntityList(
                eventKey
                , logValue
                , values
        );

        uploadLogs(context, log, dispatcher);
    }


    public void uploadLogs(Context context, String logEntity) {
        // Supplies a callback that ignores the result, for callers that do not need the outcome.
        uploadLogs(context, logEntity, new DispatcherSuccess<String>() {
            @Override
            public void onSuccess(String data, String msg) {
            }
        });
    }

    public void uploadLogs(Context context, String logEntity, Dispatcher<String> dispatcher) {
        // An empty entity, for example when LogUtils produced nothing, is only logged, and the
        // dispatcher is never called.
        if (TextUtils.isEmpty(logEntity)) {
            Log.e("Union", "LogFactory Exception");
            return;
        }

        UnionHttpApi.uploadLogs(context
                , new UploadLogs(logEntity)
                , dispatcher
                , new TypeToken<Resp<String>>() {
                }
        );
    }

    public void cleanRoleAndStartSkipHb(Context context) {
        Logger.print("LogManager - cleanRoleAndStartSkipHb");
        cleanRole();
        // Goes through startOrSkip rather than restarting, so a heartbeat that is already running
        // keeps its timing and only its role fields go blank.
        startOrSkipUploadHbLogs(context);
    }

    public void startOrSkipUploadHbLogs(Context context) {
        Logger.print("LogManager - startOrSkipUploadHbLogs");
        // Skips when a loop was already created and started, so repeated calls do not reset the
        // cycle.
        if (mHandler != null && runnable != null && beginHeartbeat) {
            return;
        }

        loginStartUploadHbLogs(context);
    }

    public void loginStartUploadHbLogs(Context context) {
        beginHeartbeat = true;
        // Zero delay sends the first heartbeat at once.
        uploadHbLogs(context, 0);
    }

    public void uploadHbLogs(final Context context, long delayMillis) {

        if (mHandler != null && runnable != null) {
            // Removes any pending heartbeat first, so only one self-reposting chain is ever queued
            // on the handler.
            mHandler.removeCallbacks(runnable);
        }

        boolean hasLogin = AuthManager.accessTokenIsExist(context);
        // Without a login token the method returns after removing the old callback, which stops
        // the loop. mHandler and runnable keep their old values.
        if (!hasLogin) {
            return;
        }


        try {
            mHandler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                @Override
                public void run() {

                    UnionHttpApi.uploadHeartbeatLogs(context,
                            new UploadLogs(generateHeartbeatData(context)), new DispatcherSuccess<String>() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    Log.v("TAG", "onSuccess: " + msg + " -- " + msg);
                                }
                            }, new TypeToken<Resp<String>>() {
                            });

                    // Reposts itself after 60 seconds whatever the upload result is, so the loop
                    // continues until callbacks are removed.
                    mHandler.postDelayed(this, heartbeatCycleTime);
                    currentTime = System.currentTimeMillis();
                    // A full cycle starts here, so time banked by earlier pauses is dropped.
                    elapsedTime = 0;
                }
            };

            mHandler.postDelayed(runnable, delayMillis);
            currentTime = System.currentTimeMillis();
            // Clears the paused state so the next onResume does not schedule a second chain.
            heartbeatStop = false;
        } catch (Exception e) {
            Log.e("TAG", "Upload heartbeat log error: " + e);

            // Retries at once up to maxRetryTimes (two) and then resets the counter to 0. The
            // counter is not reset when setup succeeds.
            if (heartbeatRetryTimes < maxRetryTimes) {
                heartbeatRetryTimes++;
                Log.e("TAG", "to bo retry:" + heartbeatRetryTimes);
                uploadHbLogs(context, 0);
            } else {
                heartbeatRetryTimes = 0;
                Log.e("TAG", "Upload heartbeat log error: " + e);
            }
        }
    }

    // Resume a paused heartbeat, waiting only for the rest of the current cycle
    public void onResume(Activity activity) {

        if (!beginHeartbeat) {
            return;
        }

        if (!locker.allowClick("resume")) {
            return;
        }

        // Reschedules only if onStop actually paused the loop and the app is now in the
        // foreground.
        if (heartbeatStop && !LifecycleCallback.CREATE.appIsBackground()) {

            // Example: paused 20 000 ms into a cycle gives elapsedTime 20 000, so the next
            // heartbeat waits 40 000 ms. A second pause 10 000 ms later brings it to 30 000 and
            // the wait to 30 000.
            long intervalTime = heartbeatCycleTime - elapsedTime;
            // Pauses that add up to more than a minute would give a negative delay, so the
            // heartbeat is sent immediately instead.
            if (intervalTime < 0) {
                intervalTime = 0;
            }

            uploadHbLogs(activity, intervalTime);
        }
    }

    // Pause the heartbeat while the app is in the background and remember the time already spent in this cycle
    public void onStop(Activity activity) {

        // Pauses only when the whole app has gone to the background, not when one activity stops
        // during in-app navigation.
        if (!LifecycleCallback.CREATE.appIsBackground()) {
            return;
        }

        if (mHandler == null || runnable == null || !locker.allowClick("pause")) {
            return;
        }

        mHandler.removeCallbacks(runnable);
        heartbeatStop = true;
        // Adds up instead of replacing, so several pauses within one cycle keep counting toward
        // the same 60 seconds.
        elapsedTime += (System.currentTimeMillis() - currentTime);
    }

    public void stopHeartbeat() {
        cleanRole();
        // beginHeartbeat is cleared only when a loop was created, so a stop before any heartbeat
        // leaves the flag as it was.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
            beginHeartbeat = false;
        }
    }

    private String generateHeartbeatData(final Context context) {

        HeartbeatLogValue logValue = new HeartbeatLogValue(context);

        logValue.setAdjustId(MetaData.getInstance(context).getValue("ADJUST_TOKEN"));
        logValue.setTimezone(Device.getTimeZone());
        logValue.setAppVersionCode(Device.get(11));
        logValue.setPackageName(context.getPackageName());


        logValue.setReal_ratio(Device.get(15));
        logValue.setView_ratio(Device.getVisibleResolution(context));

        logValue.setMANUFACTURER(Device.get(16));
        logValue.setPhone_brand(Device.get(17));

        logValue.setCpu_model(Device.get(19));
        logValue.setCpu_core(Device.get(20));
        logValue.setCpu_hz(Device.get(21));

        logValue.setRam(Device.get(27));
        logValue.setIs_harmony(Device.get(23));
        logValue.setReg_type(AuthManager.currentLoginUser(context).getSourceType());

        // With no role set, text fields are sent as empty strings and levels as 0, so heartbeats
        // before role selection or after cleanRole still upload.
        logValue.setServerId(this.role == null ? "" : role.getServerId());
        logValue.setServerName(this.role == null ? "" : role.getServerName());
        logValue.setRoleId(this.role == null ? "" : role.getRoleId());
        logValue.setRoleName(this.role == null ? "" : role.getRoleName());
        logValue.setR_level(this.role == null ? 0 : role.getRoleLevel());
        logValue.setVip_level(this.role == null ? 0 : role.getVipLevel());

        logValue.setLast_open_phone_ts(Device.get(24));
        logValue.setBattery(Device.getBattery(context));
        logValue.setSys_free_ram(Device.getAvailMemory(context));
        logValue.setApp_use_ram(Device.getAppUseRam(context));
        logValue.setEnv(MetaData.getInstance(context).getValue("UNION_ENV"));

        // Each network diagnosis result is attached only if NetDiagStorage returns a stored value
        // for its key, so a missing result leaves that field unset.
        PingDiagResult pingDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("PING_DIAG_RESULT_KEY", PingDiagResult.class);
        if (pingDiagResult != null) {
            logValue.setPing(pingDiagResult);
        }

        TcpDiagResult tcpDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("TCP_DIAG_RESULT_KEY", TcpDiagResult.class);
        if (tcpDiagResult != null) {
            logValue.setTcp(tcpDiagResult);
        }

        HttpDiagResult httpDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("HTTP_DIAG_RESULT_KEY", HttpDiagResult.class);
        if (httpDiagResult != null) {
            logValue.setHttp(httpDiagResult);
        }

        // Wraps the single snapshot in a JSON array, the same list form used for other log
        // uploads.
        JsonObject object = new Gson().toJsonTree(logValue).getAsJsonObject();
        JsonArray array = new JsonArray();
        array.add(object);
        return array.toString();
    }

    /**
     * Source-only annotation used here as a holder for event-key constants. Nothing reads it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventKey {
        String INSTALL = "goat_install_log";
        // 更新gdpr
        String INSTALL_UPDATE = "gdpr_status_update";
    }
}
