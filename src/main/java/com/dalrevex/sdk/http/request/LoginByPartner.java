package com.dalrevex.sdk.http.request;

/**
 * 合作方登录
 */
public class LoginByPartner extends UnionReqBody {

    private String type;
    private String data;

    public LoginByPartner(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
