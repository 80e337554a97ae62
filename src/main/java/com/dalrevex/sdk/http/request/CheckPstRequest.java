/*
 * Body sending the item's identifier as sku_id to the PST channel check.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 校验是否走 PST 支付渠道
 */
public class CheckPstRequest extends UnionReqBody {

    @SerializedName("sku_id")
    private String skuId;

    public CheckPstRequest(String skuId) {
        this.skuId = skuId;
    }
}
