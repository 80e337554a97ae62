package com.dalrevex.sdk.http.utils.netdiagnosis.bean;

/**
 * tcp 连接诊断结果，随心跳日志上报
 */
public class TcpDiagResult {
}
