package com.dalrevex.sdk.common.interfaces;

/**
 * 三种结果之后再回调 onComplete。
 * Deliberately not a DispatcherCallback: DispatcherManager tests that type first and would then
 * never call onComplete.
 */
public interface DispatcherAllCallback<T> extends Dispatcher<T> {
    void onSuccess(String message, T data);

    void onFailure(int code, String message);

    void onError(Exception e);

    void onComplete();
}
