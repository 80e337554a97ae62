/*
 * Password reset body: email, verification code and auth_type, all set together in the
 * constructor.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 忘记密码
 */
public class ForgotPassword extends UnionReqBody {

    private String email;
    private String code;
    @SerializedName("auth_type")
    private String authType;

    public ForgotPassword(String email, String code, String authType) {
        this.email = email;
        this.code = code;
        this.authType = authType;
    }
}
