/*
 * Two-argument callback whose body may throw any Throwable.
 */
package com.dalrevex.sdk.functions;

/**
 * 接收两个参数的动作
 */
public interface BiConsumer<T1, T2> {
    void accept(T1 t1, T2 t2) throws Throwable;
}
