package com.dalrevex.sdk.http.request;

/**
 * SDK 配置查询参数（游戏取自请求头）
 */
public class GetSdkConfig extends UnionReqBody {
}
