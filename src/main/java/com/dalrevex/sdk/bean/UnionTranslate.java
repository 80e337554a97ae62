package com.dalrevex.sdk.bean;

/**
 * 翻译结果
 */
public class UnionTranslate {

    /**
     * 译文
     */
    public String text;
}
