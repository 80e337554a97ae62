/*
 * Builds one ad behaviour record from the ad position, the role info and the request id found in
 * the original request JSON, then sends it on two paths. It first goes to an optional tracking
 * manager that is looked up by reflection, and then to the HTTP report API, whose result is only
 * logged. Any exception raised while building or sending is caught and printed instead of reaching
 * the caller.
 */
package com.dalrevex.sdk.applovin.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.applovin.bean.AdBehaviourReport;
import com.dalrevex.sdk.applovin.bean.AdInfo;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * @desc: 广告日志管理<br/>
 */
public class LogManager {

    /**
     * These are the values passed as type; the tracking event name is "max_ad_" + type, so
     * KEY_OPEN gives "max_ad_open".
     */
    public static final String KEY_OPEN = "open";
    public static final String KEY_FAIL = "fail";
    public static final String KEY_CLOSE = "close";
    public static final String KEY_REWARD = "reward";

    /**
     * 日志行为上报
     *
     * @param context       上下文
     * @param type          日志类型
     * @param adInfo        广告信息
     * @param originRequest 原始请求信息
     * @param errorMsg      异常信息
     * @param roleInfo      角色信息
     */
    public static void report(Context context, String type, AdInfo adInfo, String originRequest, String errorMsg, UnionRole roleInfo) {
        try {
            // An empty originRequest gives an empty request id, and JSON without "request_id" also
            // gives "". Text that is not valid JSON throws here, so nothing is reported and the
            // catch below logs it.
            final AdBehaviourReport report = new AdBehaviourReport(adInfo.getAdPosition().positionId, adInfo.getAdPosition().advertise.id,
                    type, TextUtils.isEmpty(originRequest) ? "" : new JSONObject(originRequest).optString("request_id", ""),
                    roleInfo.getServerId(),
                    roleInfo.getServerName(),
                    roleInfo.getRoleId(),
                    roleInfo.getRoleName(),
                    roleInfo.getRoleLevel(),
                    roleInfo.getExt(),
                    errorMsg);
            // The tracking manager is reached only through reflection, so this step is skipped
            // when that class is not on the classpath and the HTTP report still goes out.
            if (Clazz.isDependency("com.dalrevex.sdk.base.event.SDKTrackManager")) {
                Class<?> trackManagerClass = Class.forName("com.dalrevex.sdk.base.event.SDKTrackManager");
                Method getInstance = trackManagerClass.getMethod("getInstance");
                // getInstance is static, so the receiver passed to invoke is ignored.
                Object trackManager = getInstance.invoke(trackManagerClass);
                Method trackOnlyLog = trackManagerClass.getMethod("trackOnlyLog", Context.class, String.class, UnionEventParams.class);
                trackOnlyLog.invoke(trackManagerClass.cast(trackManager), context, "max_ad_" + type, new UnionAdEventParams(report));
            }
            // None of the three callbacks retries a failed report; each one only writes a log
            // line.
            UnionHttpApi.reportAdBehaviour(context, report, new DispatcherCallback<String>() {
                @Override
                public void onSuccess(String code, String result) {
                    Log.i("plugin-applovin", String.format("adPositionId %1s adId %2s type %3s report success", adInfo.getAdPosition().identify, report.adId, type));
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Log.i("plugin-applovin", String.format("adPositionId %1s adId %2s type %3s report fail", adInfo.getAdPosition().identify, report.adId, type));
                }

                @Override
                public void onError(Exception e) {
                    Log.i("plugin-applovin", String.format("adPositionId %1s adId %2s type %3s report error", adInfo.getAdPosition().identify, report.adId, type));
                }
            }, new TypeToken<Resp<String>>() {
            });
        } catch (Exception e) {
            // The catch logs the error and drops it, so a failed report never interrupts the ad
            // flow that called report.
            Logger.print("plugin-applovin", "LogManager", "Catch report error: ", adInfo.getAdPosition().identify, type, e);
        }
    }
}
