/*
 * Account login body. The account is sent under the key uname, and the password is sent alongside
 * it.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 账号密码登录
 */
public class SignInWithAccount extends UnionReqBody {

    @SerializedName("uname")
    private String account;
    private String password;

    public SignInWithAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
