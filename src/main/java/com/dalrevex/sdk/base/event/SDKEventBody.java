package com.dalrevex.sdk.base.event;

import java.util.Map;

/**
 * 事件配置：SDK 事件名到各平台事件名的映射
 */
public class SDKEventBody {

    /**
     * SDK 事件名 → AppsFlyer 事件名
     */
    public Map<String, String> appsflyer;
}
