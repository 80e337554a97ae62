package com.dalrevex.sdk.http.request;

/**
 * 生成 IM UserSig（用户取自请求头的 token）
 */
public class GenerateImUserSig extends UnionReqBody {
}
