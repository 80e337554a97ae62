package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 订单查询参数
 */
public class GetOrderRequest extends UnionReqBody {

    @SerializedName("order_id")
    private String orderId;

    public GetOrderRequest(String orderId) {
        this.orderId = orderId;
    }
}
