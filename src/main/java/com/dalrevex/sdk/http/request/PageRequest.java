package com.dalrevex.sdk.http.request;

/**
 * 分页查询参数
 */
public class PageRequest extends UnionReqBody {
}
