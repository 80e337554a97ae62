package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 活动弹窗内容
 */
public class UnionPopupContent {

    public int id;

    /**
     * 点击图片的动作：1 在 SDK 网页中打开，2 以 Intent URI 打开
     */
    public int type;

    /**
     * 图片地址
     */
    public String url;

    @SerializedName("jump_link_url")
    public String jumpLinkUrl;
}
