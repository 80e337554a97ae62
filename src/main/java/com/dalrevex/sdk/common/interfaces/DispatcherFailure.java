/*
 * One of the three single-method parts combined by DispatcherCallback; this part receives a code
 * and a message.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 只关心失败的回调
 */
public interface DispatcherFailure<T> extends Dispatcher<T> {
    void onFailure(int code, String message);
}
