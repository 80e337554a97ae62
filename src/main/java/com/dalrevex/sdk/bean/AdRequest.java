/*
 * Extends UnionReqBody with the ad platform type, which is set once in the constructor.
 */
package com.dalrevex.sdk.bean;

import com.dalrevex.sdk.http.request.UnionReqBody;

/**
 * 广告位查询参数
 */
public class AdRequest extends UnionReqBody {

    /**
     * 广告平台类型
     */
    private String type;

    public AdRequest(String type) {
        this.type = type;
    }
}
