package com.dalrevex.sdk.http.request;

/**
 * 验证支付凭证
 */
public class VerifyReceiptData extends UnionReqBody {
}
