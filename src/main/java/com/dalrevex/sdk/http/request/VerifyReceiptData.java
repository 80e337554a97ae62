package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 验证支付凭证
 */
public class VerifyReceiptData extends UnionReqBody {

    @SerializedName("receipt_data")
    private String receiptData;
    private String signature;

    public VerifyReceiptData(String receiptData, String signature) {
        this.receiptData = receiptData;
        this.signature = signature;
    }
}
