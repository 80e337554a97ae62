package com.dalrevex.sdk.bean;

/**
 * 翻译结果
 */
public class UnionTranslate {
}
