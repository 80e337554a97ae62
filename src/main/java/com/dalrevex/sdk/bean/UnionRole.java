/*
 * Plain mutable holder for the game character a player enters with: server, role, the two levels,
 * an entry mode code and an extra string. The int fields read 0 and the String fields read null
 * until their setters run.
 */
package com.dalrevex.sdk.bean;

/**
 * 游戏角色信息
 */
public class UnionRole {

    /**
     * 区服id
     */
    private String serverId;

    /**
     * 区服名称
     */
    private String serverName;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private int roleLevel;

    /**
     * vip 等级
     */
    private int vipLevel;

    /**
     * 进入游戏的方式
     */
    private int enterType;

    /**
     * 扩展参数
     */
    private String ext;

    public String getServerId() {
        return serverId;
    }

    /**
     * Setters store the value as given, and no setter checks for null or empty strings.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * enterType is an int code chosen by the caller, and this class does not check its range.
     */
    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
