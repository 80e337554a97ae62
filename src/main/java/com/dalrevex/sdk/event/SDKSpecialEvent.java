package com.dalrevex.sdk.event;

/**
 * SDK 特殊事件：各插件按自己平台的标准事件上报
 */
public enum SDKSpecialEvent {
    /**
     * 新用户注册
     */
    REGISTER
}
