/*
 * Order creation body filled through setters, since there is no constructor. Any field not set
 * stays null. Gson writes the fields under the snake_case names in the annotations, so renaming a
 * Java field does not change what the server receives.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 充值下单
 */
public class CreateOrder extends UnionReqBody {

    @SerializedName("sku_id")
    private String skuId;
    /**
     * The amount and currency are kept as strings and sent exactly as given; no number formatting
     * or currency check happens here.
     */
    private String amount;
    private String currency;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("cp_order_id")
    private String cpOrderId;
    @SerializedName("pay_way")
    private String payWay;
    /**
     * The ext value is passed through unchanged from the caller.
     */
    private String ext;
    /**
     * JSON 字符串：language、if_notice_adjust、spw
     */
    @SerializedName("custom_data")
    private String customData;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * The caller must build customData as a complete JSON string; it is sent as one string value,
     * not as a nested object.
     */
    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
