/*
 * Server user profile made of five strings, including level, which is text rather than a number.
 */
package com.dalrevex.sdk.bean;

/**
 * 服务器返回的用户资料（goatInfo）
 */
public class UnionUserInfo {

    public String account;

    public String email;

    public String avatar;

    public String nickname;

    public String level;
}
