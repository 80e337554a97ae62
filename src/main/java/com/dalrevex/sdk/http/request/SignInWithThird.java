/*
 * Third-party login body holding the provider type and its reply data.
 */
package com.dalrevex.sdk.http.request;

/**
 * 第三方登录，data 为第三方返回信息的 JSON 字符串
 */
public class SignInWithThird extends UnionReqBody {

    private String type;
    private String data;

    public SignInWithThird(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
