/*
 * Payment order the game passes to the SDK: product, amount, currency, the game's own order
 * number, the payer's server and role, and a pass-through string. It implements Serializable, and
 * every field is a String or double, so the whole object can be put into an Intent or Bundle as
 * one extra.
 */
package com.dalrevex.sdk.bean;

import java.io.Serializable;

/**
 * 支付订单信息
 */
public class UnionPay implements Serializable {

    /**
     * 商品id
     */
    private String skuId;

    /**
     * 商品描述
     */
    private String skuDesc;

    /**
     * 金额
     */
    private double amount;

    /**
     * 币种
     */
    private String currency;

    /**
     * 游戏方订单号
     */
    private String cpOrderId;

    /**
     * serverId, serverName, roleId and roleName repeat the matching fields of UnionRole for the
     * paying character.
     */
    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    /**
     * 透传参数
     */
    private String ext;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    /**
     * amount is a double, so a price such as 0.99 is held as the nearest binary fraction, not
     * exactly.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getServerId() {
        return serverId;
    }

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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
