package com.dalrevex.sdk.bean;

/**
 * 客户端 ip 与国家信息
 */
public class UnionIpInfo {
}
