/*
 * Load callbacks, where success reports the loaded ad's identify and failure reports an error
 * string.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 广告加载监听
 */
public interface AdLoadListener {
    void onAdLoadStart();

    void onAdLoadSuccess(String identify);

    void onAdLoadFail(String error);
}
