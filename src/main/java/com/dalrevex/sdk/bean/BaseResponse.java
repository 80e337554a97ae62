package com.dalrevex.sdk.bean;

/**
 * 返回数据实体的基类
 */
public class BaseResponse {
}
