package com.dalrevex.sdk.bean;

/**
 * efun 用户详情
 */
public class EfunUser {
}
