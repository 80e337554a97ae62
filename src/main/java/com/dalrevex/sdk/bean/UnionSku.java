package com.dalrevex.sdk.bean;

/**
 * 商品详情
 */
public class UnionSku {
}
