package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

import com.google.gson.annotations.SerializedName;

/**
 * http 请求诊断结果，随心跳日志上报
 */
public class HttpDiagResult {

    private String url;
    @SerializedName("status_code")
    private int statusCode;
    /**
     * 请求用时，毫秒
     */
    private long time;
}
