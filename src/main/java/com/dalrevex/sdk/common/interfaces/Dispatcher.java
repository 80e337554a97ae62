package com.dalrevex.sdk.common.interfaces;

/**
 * 回调分发者的公共类型，DispatcherManager 按具体子类型分发
 */
public interface Dispatcher<T> {
}
