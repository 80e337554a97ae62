package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import com.google.gson.annotations.SerializedName;

/**
 * tcp 连接诊断结果，随心跳日志上报
 */
public class TcpDiagResult {

    private String host;
    private int port;
    /**
     * 建立连接用时，毫秒；失败时为 -1
     */
    @SerializedName("connect_time")
    private long connectTime;
}
