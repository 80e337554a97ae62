/*
 * Body carrying a push token string under the key token.
 */
package com.dalrevex.sdk.http.request;

/**
 * 上传 Firebase 推送 token
 */
public class UploadFirebaseToken extends UnionReqBody {

    private String token;

    public UploadFirebaseToken(String token) {
        this.token = token;
    }
}
