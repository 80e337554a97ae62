/*
 * Body whose public fields are set directly by callers and sent as role_id, role_name, server_id
 * and server_name.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 刷新角色点数
 */
public class RefreshPointsRequest extends UnionReqBody {

    @SerializedName("role_id")
    public String roleId;

    @SerializedName("role_name")
    public String roleName;

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("server_name")
    public String serverName;
}
