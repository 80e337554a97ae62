package com.dalrevex.sdk.http.request;

/**
 * 头像列表查询参数（用户取自请求头的 token）
 */
public class GetAvatarList extends UnionReqBody {
}
