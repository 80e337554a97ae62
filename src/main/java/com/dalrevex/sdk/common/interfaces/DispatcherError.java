/*
 * One of the three single-method parts combined by DispatcherCallback; this part receives
 * exceptions.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 只关心出错的回调
 */
public interface DispatcherError<T> extends Dispatcher<T> {
    void onError(Exception e);
}
