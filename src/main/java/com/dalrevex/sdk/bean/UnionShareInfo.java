package com.dalrevex.sdk.bean;

/**
 * 分享信息
 */
public class UnionShareInfo {

    /**
     * 分享文案
     */
    public String text;

    /**
     * 分享链接
     */
    public String link;
}
