package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

/**
 * http 请求诊断结果，随心跳日志上报
 */
public class HttpDiagResult {
}
