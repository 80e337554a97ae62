/*
 * Adds an onSuccess overload that carries a url, next to the inherited two-argument one.
 */
package com.dalrevex.sdk.common.interfaces;

/**
 * 登录成功回调，另带返回用户的请求地址
 */
public interface AuthDispatcherSuccess<T> extends DispatcherSuccess<T> {
    void onSuccess(String message, String url, T data);
}
