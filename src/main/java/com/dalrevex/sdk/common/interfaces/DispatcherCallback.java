package com.dalrevex.sdk.common.interfaces;

/**
 * 成功、失败、出错三种结果的回调
 */
public interface DispatcherCallback<T> extends DispatcherSuccess<T>, DispatcherFailure<T>, DispatcherError<T> {
}
