package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 消息详情查询参数
 */
public class MegIdRequest extends UnionReqBody {

    @SerializedName("msg_id")
    private String msgId;

    public MegIdRequest(String msgId) {
        this.msgId = msgId;
    }
}
