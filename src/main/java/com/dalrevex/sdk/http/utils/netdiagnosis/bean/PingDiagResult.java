package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import com.google.gson.annotations.SerializedName;

/**
 * ping 诊断结果，随心跳日志上报
 */
public class PingDiagResult {

    private String host;
    /**
     * 平均往返时间，毫秒
     */
    @SerializedName("avg_rtt")
    private double avgRtt;
    /**
     * 丢包率，百分比
     */
    private double loss;
}
