package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 点数商城登录
 */
public class PointsLoginRequest extends UnionReqBody {

    @SerializedName("game_id")
    public String gameId;

    @SerializedName("role_id")
    public String roleId;

    @SerializedName("role_name")
    public String roleName;

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("server_name")
    public String serverName;
}
