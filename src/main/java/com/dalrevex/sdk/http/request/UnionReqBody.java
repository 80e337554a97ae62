package com.dalrevex.sdk.http.request;

/**
 * 所有请求参数的基类，由 Gson 序列化为请求体或查询参数
 */
public class UnionReqBody {
}
