/*
 * One Cache instance hands out FileCache wrappers over a single private preferences file. Each
 * getFileCache call makes a new wrapper, but Android returns the same SharedPreferences object for
 * a given name within a process, so all wrappers see the same data.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值缓存，存放在应用私有的 SharedPreferences 文件中，进程重启后仍然保留
 */
public class Cache {
    private static final String FILE_NAME = "union_sdk_cache";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final Cache INSTANCE = new Cache();

    private Cache() {
    }

    public static Cache getInstance() {
        return INSTANCE;
    }

    public FileCache getFileCache(Context context) {
        return new FileCache(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Reads give the default (null, false, 0) for a missing key; writes are applied at once in
     * memory and saved to the file in the background.
     */
    public static class FileCache {
        private final SharedPreferences preferences;

        FileCache(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String readString(String key) {
            return preferences.getString(key, null);
        }

        public String readString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public void writeString(String key, String value) {
            // apply() updates memory at once and writes to disk in the background. A read right
            // after sees the new value, but the process dying before the write finishes can lose
            // it.
            preferences.edit().putString(key, value).apply();
        }

        public boolean readBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public boolean readBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void writeBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public int readInt(String key) {
            // A missing key returns 0, the same as a stored 0, so readInt cannot tell absent from
            // zero. A key stored as another type makes getInt throw ClassCastException.
            return preferences.getInt(key, 0);
        }

        public void writeInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public long readLong(String key) {
            return preferences.getLong(key, 0);
        }

        public void writeLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
