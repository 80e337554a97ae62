/*
 * Receives the outcome of a share, with a message on success or on failure.
 */
package com.dalrevex.sdk.share;

/**
 * 分享结果回调
 */
public interface ShareCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
