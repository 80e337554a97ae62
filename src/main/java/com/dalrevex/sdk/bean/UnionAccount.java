/*
 * One sign-in method shown on the account screens. The constructor sets every field except isBind,
 * which starts false until a caller sets it.
 */
package com.dalrevex.sdk.bean;

/**
 * 绑定的账号（登录方式）
 */
public class UnionAccount {

    /**
     * 登录类型
     */
    public String type;

    public String email;

    /**
     * 昵称
     */
    public String nick;

    /**
     * 头像
     */
    public String icon;

    public String token;

    public String userId;

    /**
     * 是否已绑定
     */
    public boolean isBind;

    public UnionAccount(String type, String email, String nick, String icon, String token, String userId) {
        this.type = type;
        this.email = email;
        this.nick = nick;
        this.icon = icon;
        this.token = token;
        this.userId = userId;
    }
}
