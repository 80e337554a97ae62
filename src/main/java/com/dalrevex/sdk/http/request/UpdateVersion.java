package com.dalrevex.sdk.http.request;

/**
 * 版本检测查询参数
 */
public class UpdateVersion extends UnionReqBody {
}
