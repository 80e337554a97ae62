/*
 * Body binding a guest to an account. The account is sent under the key uname, and the password
 * and email under their own names.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 游客绑定账号密码
 */
public class BindWithAccount extends UnionReqBody {

    @SerializedName("uname")
    private String account;
    private String password;
    private String email;

    public BindWithAccount(String account, String password, String email) {
        this.account = account;
        this.password = password;
        this.email = email;
    }
}
