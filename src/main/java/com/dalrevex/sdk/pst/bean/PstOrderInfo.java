package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The order created for a third-party channel, with the URL of its payment page.
 */
public class PstOrderInfo {

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("sku_id")
    public String skuId;

    public String amount;

    public String currency;

    @SerializedName("pwd_url")
    public String pwdUrl;
}
