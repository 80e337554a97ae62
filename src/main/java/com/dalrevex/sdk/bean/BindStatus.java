package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定账号校验结果
 */
public class BindStatus {

    /**
     * 校验的账号是否是当前登录用户
     */
    @SerializedName("is_current_user")
    public boolean isCurrentUser;
}
