package com.dalrevex.sdk.http.request;

/**
 * 合作方登录
 */
public class LoginByPartner extends UnionReqBody {
}
