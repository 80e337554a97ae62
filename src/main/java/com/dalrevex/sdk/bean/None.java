package com.dalrevex.sdk.bean;

/**
 * 无数据的返回结果
 */
public class None {
}
