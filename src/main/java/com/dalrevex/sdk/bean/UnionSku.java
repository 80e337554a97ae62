/*
 * Product details. price is a String, so no arithmetic is done on it here.
 */
package com.dalrevex.sdk.bean;

/**
 * 商品详情
 */
public class UnionSku {

    public String productId;

    public String title;

    public String price;

    public String currency;
}
