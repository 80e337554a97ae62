package com.dalrevex.sdk.http.request;

/**
 * 第三方（含 goat 邮箱验证码）登录或绑定，data 为该类型参数的 JSON 字符串
 */
public class LoginWithBindThird extends UnionReqBody {

    private String type;
    private String data;

    public LoginWithBindThird(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
