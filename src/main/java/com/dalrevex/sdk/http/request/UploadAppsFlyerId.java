/*
 * Links a third-party id to an AppsFlyer id, sent as third_id and appsflyer_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 关联第三方 id 与 AppsFlyer id
 */
public class UploadAppsFlyerId extends UnionReqBody {

    @SerializedName("third_id")
    private String thirdId;
    @SerializedName("appsflyer_id")
    private String appsFlyerId;

    public UploadAppsFlyerId(String thirdId, String appsFlyerId) {
        this.thirdId = thirdId;
        this.appsFlyerId = appsFlyerId;
    }
}
