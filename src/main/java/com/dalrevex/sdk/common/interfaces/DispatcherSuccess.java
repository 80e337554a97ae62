/*
 * One of the three single-method parts combined by DispatcherCallback; this part receives the
 * message and data.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 只关心成功的回调
 */
public interface DispatcherSuccess<T> extends Dispatcher<T> {
    void onSuccess(String message, T data);
}
