/*
 * Body carrying the game's JSON text unchanged as the params string.
 */
package com.dalrevex.sdk.http.request;

/**
 * 云端自定义数据，params 为游戏传入的 JSON 字符串
 */
public class SetCloudCustomData extends UnionReqBody {

    private String params;

    public SetCloudCustomData(String params) {
        this.params = params;
    }
}
