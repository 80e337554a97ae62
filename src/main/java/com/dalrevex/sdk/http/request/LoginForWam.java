package com.dalrevex.sdk.http.request;

/**
 * Wam 登录
 */
public class LoginForWam extends UnionReqBody {

    private String token;

    public LoginForWam(String token) {
        this.token = token;
    }
}
