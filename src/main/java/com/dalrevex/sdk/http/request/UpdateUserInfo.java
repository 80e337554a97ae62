package com.dalrevex.sdk.http.request;

/**
 * 更新用户信息
 */
public class UpdateUserInfo extends UnionReqBody {
}
