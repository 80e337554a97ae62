package com.dalrevex.sdk.http.request;

/**
 * 上报打开推送通知
 */
public class ReportOpenNotification extends UnionReqBody {
}
