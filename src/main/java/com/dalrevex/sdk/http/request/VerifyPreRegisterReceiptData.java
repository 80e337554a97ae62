package com.dalrevex.sdk.http.request;

/**
 * 验证预注册凭证
 */
public class VerifyPreRegisterReceiptData extends UnionReqBody {
}
