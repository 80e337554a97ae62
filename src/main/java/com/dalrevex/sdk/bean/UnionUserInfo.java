package com.dalrevex.sdk.bean;

import java.io.Serializable;

/**
 * 服务器返回的用户资料（goatInfo）
 */
public class UnionUserInfo implements Serializable {

    public String account;

    public String email;

    public String avatar;

    public String nickname;

    public String level;
}
