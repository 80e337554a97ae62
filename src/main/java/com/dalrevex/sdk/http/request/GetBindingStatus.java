/*
 * Binding check body: the binding type plus its parameters as a JSON string.
 */
package com.dalrevex.sdk.http.request;

/**
 * 校验账号绑定关系，data 为该绑定类型校验参数的 JSON 字符串
 */
public class GetBindingStatus extends UnionReqBody {

    private String type;
    private String data;

    public GetBindingStatus(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
