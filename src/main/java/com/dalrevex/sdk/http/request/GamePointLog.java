/*
 * Body carrying one in-game log string as content.
 */
package com.dalrevex.sdk.http.request;

/**
 * 游戏内用户操作日志
 */
public class GamePointLog extends UnionReqBody {

    private String content;

    public GamePointLog(String content) {
        this.content = content;
    }
}
