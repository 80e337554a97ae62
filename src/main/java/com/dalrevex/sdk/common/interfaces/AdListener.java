/*
 * Playback callbacks for one ad, where error and reward details arrive as plain strings.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 广告播放监听
 */
public interface AdListener {
    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdPlayClose();

    void onAdPlayFailed(String error);

    void onAdPlayClicked();

    void onAdPlayReward(String reward);
}
