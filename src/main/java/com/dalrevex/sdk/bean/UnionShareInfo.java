package com.dalrevex.sdk.bean;

/**
 * 分享信息
 */
public class UnionShareInfo {
}
