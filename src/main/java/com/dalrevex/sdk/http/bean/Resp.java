/*
 * Envelope parsed from each reply. ResponseCallback treats code 0 as success and then hands data
 * on.
 */
package com.dalrevex.sdk.http.bean;

/**
 * 接口统一返回结构
 */
public class Resp<T> {
    private int code;
    private String msg;
    private T data;

    public Resp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
