/*
 * Argument-free callback whose body may throw any Throwable.
 */
package com.dalrevex.sdk.functions;

/**
 * 无参数的动作
 */
public interface Action {
    void run() throws Throwable;
}
