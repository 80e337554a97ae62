/*
 * Role upload body. The constructor copies all eight values out of a UnionRole into snake_case
 * keys, so later changes to that role object are not reflected.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.bean.UnionRole;

/**
 * 上传角色信息（进服、创角、升级）
 */
public class UploadRoleInfo extends UnionReqBody {

    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_level")
    private int roleLevel;
    @SerializedName("vip_level")
    private int vipLevel;
    @SerializedName("enter_type")
    private int enterType;
    private String ext;

    /**
     * The role must not be null; its getters are called directly, and a null role throws before
     * any field is set.
     */
    public UploadRoleInfo(UnionRole role) {
        this.serverId = role.getServerId();
        this.serverName = role.getServerName();
        this.roleId = role.getRoleId();
        this.roleName = role.getRoleName();
        this.roleLevel = role.getRoleLevel();
        this.vipLevel = role.getVipLevel();
        this.enterType = role.getEnterType();
        this.ext = role.getExt();
    }
}
