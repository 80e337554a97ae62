/*
 * Shared constants: the login type names, the keys used with the local file cache, and one
 * activity result code. All of them are fixed literals, so changing a cache key leaves values
 * stored under the old key unread.
 */
package com.dalrevex.sdk.bean;

/**
 * SDK 常量
 */
public class UnionConstants {

    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE_VISITOR = "visitor";
    public static final String LOGIN_TYPE_ACCOUNT = "account";
    public static final String LOGIN_TYPE_GID = "gid";
    public static final String LOGIN_TYPE_HUAWEI = "huawei";

    /**
     * 文件缓存 key
     */
    public static final String CACHE_KEY_LATEST_LOGIN_TYPE = "latest_login_type";
    public static final String CACHE_KEY_HEARTBEAT_RUN_TIMES = "heartbeat_run_times";
    public static final String CACHE_KEY_ACTIVITIES = "activities_";

    /**
     * 网页支付返回的 resultCode
     */
    public static final int RESULT_CODE_PST = 10086;
}
