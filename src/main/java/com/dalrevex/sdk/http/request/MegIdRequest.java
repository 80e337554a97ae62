package com.dalrevex.sdk.http.request;

/**
 * 消息详情查询参数
 */
public class MegIdRequest extends UnionReqBody {
}
