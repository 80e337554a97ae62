package com.dalrevex.sdk.http.request;

/**
 * 预上报任务查询（设备与用户取自请求头）
 */
public class PreReportRequest extends UnionReqBody {
}
