package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 验证预注册凭证
 */
public class VerifyPreRegisterReceiptData extends UnionReqBody {

    @SerializedName("receipt_data")
    private String receiptData;
    private String signature;

    public VerifyPreRegisterReceiptData(String receiptData, String signature) {
        this.receiptData = receiptData;
        this.signature = signature;
    }
}
