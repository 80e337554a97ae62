package com.dalrevex.sdk.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复点击：同一个 key 在间隔时间内只放行一次
 */
public class ClickLocker {
    private final long interval;
    private final Map<String, Long> lastTimes = new HashMap<>();

    public ClickLocker(long interval) {
        this.interval = interval;
    }

    /**
     * The first call for a key passes; later calls pass only once interval milliseconds have
     * gone by since the last call that passed. Each key has its own clock.
     */
    public synchronized boolean allowClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < interval) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }
}
