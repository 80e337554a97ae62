/*
 * The transient modifier keeps Gson from writing the token into the body; callers read it through
 * getToken.
 */
package com.dalrevex.sdk.http.request;

/**
 * 使用已保存的 token 登录；token 放在请求头中发送，不进请求体
 */
public class SignInWithAccessToken extends UnionReqBody {

    private transient String token;

    public SignInWithAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
