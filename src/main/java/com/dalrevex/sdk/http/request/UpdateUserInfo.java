package com.dalrevex.sdk.http.request;

/**
 * 更新用户信息
 */
public class UpdateUserInfo extends UnionReqBody {

    private String nickname;
    private String avatar;

    public UpdateUserInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
