/*
 * Runs a one-second heartbeat on the main looper. Each tick increments a counter kept in the file
 * cache, and every fifth tick uploads a log built from device details, the current role, stored
 * network diagnostics and buffered touch events. The counter survives restarts, so once it reaches
 * 180 in total, startOrSkipUploadHeartbeatLogs no longer starts the timer and touch events are
 * dropped. onStop and onResume pause and resume the timer across backgrounding, carrying over the
 * part of the current cycle already spent. All timing state is static and shared with the runnable
 * built in runHeartbeatHandler.
 */
package com.dalrevex.sdk.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionConstants;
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

import java.util.ArrayList;
import java.util.List;

public class HeartbeatLogManager {

    private static volatile HeartbeatLogManager INSTANCE;
    protected final ClickLocker locker = new ClickLocker(500);
    private static final LogUtils utils = new LogUtils();
    private Handler mHandler;
    private Runnable runnable;
    /**
     * beginHeartbeat is true from startHeartbeat until stopHeartbeat; heartbeatStop marks a pause
     * made by onStop, which onResume requires before it resumes.
     */
    private boolean beginHeartbeat = false;
    private boolean heartbeatStop = false;
    private static final int heartbeatCycleTime = 1000;//心跳间隔，毫秒
    private static final int maxRetryTimes = 2;//启动心跳失败的重试次数
    /**
     * Counts immediate retries after a failure in runHeartbeatHandler and is reset only once the
     * retry limit is reached.
     */
    private static int heartbeatRetryTimes = 0;
    private static long currentTime = 0;//本轮开始计时的时间，毫秒
    /**
     * Accumulates across several pauses within one cycle and is cleared only when a tick
     * completes.
     */
    private static long elapsedTime = 0;//经过的时间
    private static int heartbeatRunTimes = 0;//心跳执行次数，缓存进磁盘
    /**
     * Buffer of touch samples, each holding action, x, y and time, filled by saveMotionEvent and
     * drained after each upload.
     */
    private static List<List<Number>> actionList = new ArrayList<>();

    private HeartbeatLogManager() {
    }

    public static HeartbeatLogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HeartbeatLogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeartbeatLogManager();
                }
            }
        }
        return INSTANCE;
    }

    public void startOrSkipUploadHeartbeatLogs(Context context) {
        Logger.print("HeartbeatLogManager - startOrSkipUploadHeartbeatLogs");
        // Starts only when no timer exists yet or the heartbeat has not begun. The stored count is
        // reloaded into the static field first, which also gates saveMotionEvent.
        if ((mHandler == null || runnable == null) || !beginHeartbeat) {
            heartbeatRunTimes = Cache.getInstance().getFileCache(context)
                    .readInt(UnionConstants.CACHE_KEY_HEARTBEAT_RUN_TIMES);
            //心跳计数达到 180 次后就不再上传
            if (heartbeatRunTimes >= 180) {
                return;
            }
            Logger.print("HeartbeatLogManager - to startHeartbeat");
            startHeartbeat(context);
        }
    }

    public void saveMotionEvent(int action, float x, float y, long time) {
        // Until startOrSkipUploadHeartbeatLogs loads the stored count, the field is 0, so events
        // are kept.
        if (heartbeatRunTimes >= 180) {
            return;
        }
        List<Number> actionItem = new ArrayList<>();
        actionItem.add(action);
        actionItem.add(x);
        actionItem.add(y);
        actionItem.add(time);

        Logger.print("dispatchTouchEvent:", "action", action, "x", x, "y", y);
        actionList.add(actionItem);
    }

    public void startHeartbeat(Context context) {
        this.beginHeartbeat = true;
        // A negative stored count fires the first tick at once; otherwise the first tick waits one
        // full cycle.
        long delayTime = heartbeatRunTimes < 0 ? 0 : heartbeatCycleTime;//小于0，执行下一步的时候立即执行一次

        runHeartbeatHandler(context, delayTime);
    }

    public void runHeartbeatHandler(Context context, long delayTime) {
        // Cancels the previous runnable's pending post so that two tick loops never run at the
        // same time after a restart or resume.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        try {
            mHandler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                @Override
                public void run() {
                    heartbeatRunTimes++;
                    Cache.getInstance().getFileCache(context)
                            .writeInt(UnionConstants.CACHE_KEY_HEARTBEAT_RUN_TIMES, heartbeatRunTimes);
                    // Fires on ticks 5, 10, ... 180, giving at most 36 uploads. The 180th tick
                    // still uploads because this check runs before the stop check.
                    if (heartbeatRunTimes % 5 == 0) {//5秒发送一次心跳日志
                        Logger.print("执行上传:");
                        HeartbeatLogValue data = generateHeartbeatData(context);
                        String content = utils.generateLogEntityList("heart_beat_log_after_install", data);

                        // The payload string is already built, so removing entries from the head
                        // of the shared buffer only discards what the value reported. Any entries
                        // beyond that count stay for the next upload.
                        if (data.getActionList() == null || data.getActionList().isEmpty()) {
                            //do nothing
                        } else {
                            if (data.getActionList().size() == 1) {
                                actionList.remove(0);
                            } else {
                                actionList.subList(0, data.getActionList().size()).clear();
                            }
                        }

                        UploadLogs request = new UploadLogs(content);

                        UnionHttpApi.uploadLogs(context, request, new DispatcherSuccess<String>() {
                            @Override
                            public void onSuccess(String data, String message) {
                                Logger.print("uploadHeartbeatLogs", "onSuccess: " + message + " -- " + message);
                            }
                        }, new TypeToken<Resp<String>>() {
                        });
                    }

                    // Otherwise the tick reposts itself and starts a fresh cycle, resetting
                    // currentTime and clearing elapsedTime.
                    if (heartbeatRunTimes >= 180) {//心跳执行180次后停止
                        stopHeartbeat();
                    } else {
                        mHandler.postDelayed(this, heartbeatCycleTime);
                        currentTime = System.currentTimeMillis();
                        elapsedTime = 0;
                    }
                }
            };
            mHandler.postDelayed(runnable, delayTime);//有delayTime 延迟一下开始上传， 0 则立即执行
            // Marks when this wait began, so onStop can measure how much of the cycle had passed.
            currentTime = System.currentTimeMillis();
            heartbeatStop = false;
        } catch (Exception e) {
            // Allows up to two immediate retries with zero delay; after that the counter resets
            // and the error is only logged.
            if (heartbeatRetryTimes < maxRetryTimes) {
                heartbeatRetryTimes++;
                Logger.print("runHeartbeatHandler to bo retry:", heartbeatRetryTimes);
                runHeartbeatHandler(context, 0);
            } else {
                heartbeatRetryTimes = 0;
                Logger.print("runHeartbeatHandler error:", e);
            }
        }
    }

    public void onResume(Activity activity) {
        // Acts only while the heartbeat has begun and allowClick accepts the resume key. It
        // resumes only a timer that onStop paused, and only once the app is back in the
        // foreground.
        if (beginHeartbeat && locker.allowClick("resume")) {
            if (heartbeatStop && !LifecycleCallback.CREATE.appIsBackground()) {
                // Waits only the remainder of the interrupted cycle. Pausing 300 ms in gives a
                // wait of 1000 - 300 = 700 ms; pausing again 200 ms after resuming makes
                // elapsedTime 500, so the next wait is 500 ms. Results below zero are clamped to
                // 0.
                long delayTime = heartbeatCycleTime - elapsedTime;
                if (delayTime < 0) {
                    delayTime = 0;
                }
                //回到前台后按本轮剩余时间继续心跳
                runHeartbeatHandler(activity, delayTime);
            }
        }

    }

    public void onStop(Activity activity) {
        // Pauses only when LifecycleCallback counts no started activity, so that count must
        // already reflect this stop. elapsedTime then adds the time since the last post.
        if (LifecycleCallback.CREATE.appIsBackground()) {
            if (mHandler != null && runnable != null && locker.allowClick("pause")) {
                Logger.print("onStop:", "hb");
                mHandler.removeCallbacks(runnable);
                heartbeatStop = true;
                elapsedTime += System.currentTimeMillis() - currentTime;
            }
        }
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * 停止秒心跳
     */
    public void stopHeartbeat() {
        // Clearing beginHeartbeat allows a later start, but startOrSkipUploadHeartbeatLogs returns
        // early once the stored count is 180.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable); //停止心跳
            beginHeartbeat = false;
        }
    }


    /**
     * 生成心跳数据
     */
    private HeartbeatLogValue generateHeartbeatData(Context context) {
        // Role fields fall back to an empty string or 0 when LogManager has no role, and each
        // network diagnostic is attached only when a stored result exists. The shared touch buffer
        // is handed to the value; the caller then drains as many entries as the value reports.
        HeartbeatLogValue data = new HeartbeatLogValue(context);
        data.setAdjustId(MetaData.getInstance(context).getValue("ADJUST_TOKEN"));
        data.setTimezone(Device.getTimeZone());
        data.setAppVersionCode(Device.get(11));
        data.setPackageName(context.getPackageName());

        //设备屏幕实际长宽比
        data.setReal_ratio(Device.get(15));
        //设备屏幕可见区域长宽比
        data.setView_ratio(Device.getVisibleResolution(context));
        //制造商
        data.setMANUFACTURER(Device.get(16));
        //手机品牌
        data.setPhone_brand(Device.get(17));
        //网络类型
        data.setNet_type(Device.getNetworkType(context));
        //运营商
        data.setNet_op(Device.get(18));
        //CPU 型号
        data.setCpu_model(Device.get(19));
        //CPU 核心数量
        data.setCpu_core(Device.get(20));
        //CPU 频率
        data.setCpu_hz(Device.get(21));
        //内存
        data.setRam(Device.get(27));
        //是否是鸿蒙系统
        data.setIs_harmony(Device.get(23));
        //Union 用户的登录方式
        data.setReg_type((AuthManager.currentLoginUser(context).getSourceType()));
        //区服id
        data.setServerId(LogManager.getInstance().getRole() == null ? "" : LogManager.getInstance().getRole().getServerId());
        //区服名称
        data.setServerName(LogManager.getInstance().getRole() == null ? "" : LogManager.getInstance().getRole().getServerName());
        //角色id
        data.setRoleId(LogManager.getInstance().getRole() == null ? "" : LogManager.getInstance().getRole().getRoleId());
        //角色名称
        data.setRoleName(LogManager.getInstance().getRole() == null ? "" : LogManager.getInstance().getRole().getRoleName());
        //角色等级
        data.setR_level(LogManager.getInstance().getRole() == null ? 0 : LogManager.getInstance().getRole().getRoleLevel());
        //vip 等级
        data.setVip_level(LogManager.getInstance().getRole() == null ? 0 : LogManager.getInstance().getRole().getVipLevel());
        //最后打开手机的时间
        data.setLast_open_phone_ts(Device.get(24));
        //当前电池电量
        data.setBattery(Device.getBattery(context));
        //系统可用内存
        data.setSys_free_ram(Device.getAvailMemory(context));
        //应用内存使用量
        data.setApp_use_ram(Device.getAppUseRam(context));
        //环境
        data.setEnv(MetaData.getInstance(context).getValue("UNION_ENV"));

        //诊断 ping 的结果
        PingDiagResult pingDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("PING_DIAG_RESULT_KEY", PingDiagResult.class);
        if (pingDiagResult != null)
            data.setPing(pingDiagResult);
        //诊断 tcp 的结果
        TcpDiagResult tcpDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("TCP_DIAG_RESULT_KEY", TcpDiagResult.class);
        if (tcpDiagResult != null)
            data.setTcp(tcpDiagResult);
        //诊断 http 的结果
        HttpDiagResult httpDiagResult = NetDiagStorage.getInstance(context).getNetDiagResult("HTTP_DIAG_RESULT_KEY", HttpDiagResult.class);
        if (httpDiagResult != null)
            data.setHttp(httpDiagResult);

        data.setActionList(actionList);

        return data;
    }
}
