/*
 * Click listener that forwards at most one click per 500 ms window to onSingleClick.
 */
package com.dalrevex.sdk.extend;

import android.view.View;

/**
 * 防止快速重复点击：距上次点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500L;
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000, 1300 and 1500 ms. The second is dropped and the third passes,
        // because ignored clicks leave lastClickTime unchanged.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
