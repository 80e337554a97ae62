/*
 * Share configuration query holding a single type value.
 */
package com.dalrevex.sdk.http.request;

/**
 * 分享配置查询参数
 */
public class ShareConfigData extends UnionReqBody {

    private String type;

    public ShareConfigData(String type) {
        this.type = type;
    }
}
