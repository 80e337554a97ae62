/*
 * Holds the SDK config in one static field; getCfg returns null until setCfg is called.
 */
package com.dalrevex.sdk.storage;

import com.dalrevex.sdk.bean.UnionConfig;

/**
 * 服务端下发的 SDK 配置，未加载时为 null
 */
public class ConfigStorage {
    private static UnionConfig cfg;

    public static UnionConfig getCfg() {
        return cfg;
    }

    public static void setCfg(UnionConfig cfg) {
        ConfigStorage.cfg = cfg;
    }
}
