package com.dalrevex.sdk.bean;

/**
 * 客户端 ip 与国家信息
 */
public class UnionIpInfo {

    public String ip;

    /**
     * 国家代码，如 US
     */
    public String country;
}
