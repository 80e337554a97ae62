package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户初始化信息
 */
public class UnionUserInit {

    /**
     * 是否需要年龄确认
     */
    @SerializedName("is_need_age")
    public boolean isNeedAge;
}
