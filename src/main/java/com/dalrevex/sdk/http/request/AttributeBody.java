/*
 * Request body carrying one attribution string in the attribution field.
 */
package com.dalrevex.sdk.http.request;

/**
 * KOL 归因奖励（归因数据取自 AppsFlyer 缓存）
 */
public class AttributeBody extends UnionReqBody {

    private String attribution;

    public AttributeBody(String attribution) {
        this.attribution = attribution;
    }
}
