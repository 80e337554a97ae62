/*
 * Receipt check body sent as order_id, receipt_data and signature. All three values are stored as
 * given, with no validation.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 验证支付凭证（带订单号）
 */
public class VerifyReceiptDataWithOrderId extends UnionReqBody {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("receipt_data")
    private String receiptData;
    private String signature;

    public VerifyReceiptDataWithOrderId(String orderId, String receiptData, String signature) {
        this.orderId = orderId;
        this.receiptData = receiptData;
        this.signature = signature;
    }
}
