/*
 * Verification-code request holding the target email and the action the code is for.
 */
package com.dalrevex.sdk.http.request;

/**
 * 发送邮箱验证码，action 为 goat_login 或 goat_register
 */
public class SendGuardCode extends UnionReqBody {

    private String email;
    private String action;

    public SendGuardCode(String email, String action) {
        this.email = email;
        this.action = action;
    }
}
