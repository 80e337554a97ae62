package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上传 Adjust ID
 */
public class UploadAdjustId extends UnionReqBody {

    @SerializedName("adjust_id")
    private String adjustId;

    public UploadAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }
}
