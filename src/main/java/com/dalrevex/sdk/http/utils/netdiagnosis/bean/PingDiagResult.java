package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

/**
 * ping 诊断结果，随心跳日志上报
 */
public class PingDiagResult {
}
