/*
 * Extends the inherited role and server fields with game_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 点数商城登录：角色信息同刷新点数，另带游戏 id
 */
public class PointsLoginRequest extends RefreshPointsRequest {

    @SerializedName("game_id")
    public String gameId;
}
