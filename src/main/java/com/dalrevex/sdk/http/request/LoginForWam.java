package com.dalrevex.sdk.http.request;

/**
 * Wam 登录
 */
public class LoginForWam extends UnionReqBody {
}
