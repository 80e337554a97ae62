/*
 * Captures the common fields attached to each SDK log entry. The constructor reads them once, from
 * device helpers, manifest metadata, the logged-in user and the Build constants. Gson then writes
 * them under the snake_case keys given by the annotations.
 */
package com.dalrevex.sdk.event;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;

/**
 * 每条 SDK 日志共有的字段：设备、游戏、用户，取值于创建时
 */
public class LogValue {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("app_id")
    private String appId;
    private String platform;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("sdk_version")
    private String sdkVersion;
    private String language;
    @SerializedName("os_version")
    private String osVersion;
    private String model;

    /**
     * Each value is a snapshot taken now. A user who logs in or switches after construction is not
     * reflected, so build a new instance for each log.
     */
    public LogValue(Context context) {
        deviceId = Device.getDeviceId(context);
        gameId = MetaData.getInstance(context).getGameId();
        appId = MetaData.getInstance(context).getValue("UNION_APP_ID");
        platform = MetaData.getInstance(context).getValue("UNION_PLATFORM");
        userId = AuthManager.currentLoginUser(context).getUserId();
        sdkVersion = Device.get(13);
        language = Device.get(7);
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
    }
}
