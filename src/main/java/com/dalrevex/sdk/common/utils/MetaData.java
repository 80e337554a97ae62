package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 节点下的 meta-data
 */
public class MetaData {
    private static MetaData instance;

    private final Context context;
    private Bundle metaData;

    private MetaData(Context context) {
        this.context = context;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
    }

    /**
     * One instance per application context; a new application (a new process or test) reads its
     * own manifest again.
     */
    public static synchronized MetaData getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MetaData(app);
        }
        return instance;
    }

    /**
     * The value as a string, or null when the key is absent. A numeric value in the manifest
     * (android:value="10071") is stored as a number and comes back as its decimal text.
     */
    public String getValue(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 游戏 id（UNION_GAME_ID）
     */
    public String getGameId() {
        return getValue("UNION_GAME_ID");
    }

    /**
     * 沙盒环境：UNION_ENV 为 "sandbox"
     */
    public boolean isSandbox() {
        return "sandbox".equals(getValue("UNION_ENV"));
    }
}
