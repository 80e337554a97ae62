/*
 * Reports the status of one pre-report task to the server, identified by its request_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 预上报任务状态上报
 */
public class TaskStatusRequest extends UnionReqBody {

    @SerializedName("request_id")
    private String requestId;
    private int status;

    public TaskStatusRequest(String requestId, int status) {
        this.requestId = requestId;
        this.status = status;
    }
}
