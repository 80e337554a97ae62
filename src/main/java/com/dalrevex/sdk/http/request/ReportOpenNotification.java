package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上报打开推送通知
 */
public class ReportOpenNotification extends UnionReqBody {

    @SerializedName("msg_id")
    private String msgId;

    public ReportOpenNotification(String msgId) {
        this.msgId = msgId;
    }
}
