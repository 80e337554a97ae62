package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 版本检测查询参数
 */
public class UpdateVersion extends UnionReqBody {

    @SerializedName("version_code")
    private String versionCode;

    public UpdateVersion(String versionCode) {
        this.versionCode = versionCode;
    }
}
