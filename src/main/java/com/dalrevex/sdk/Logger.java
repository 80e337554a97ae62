package com.dalrevex.sdk;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class Logger {

    private static final String TAG = "UnionSDK";

    /**
     * Joins every argument with a space and logs the line under one tag.
     */
    public static void print(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(arg);
        }
        Log.d(TAG, builder.toString());
    }
}
