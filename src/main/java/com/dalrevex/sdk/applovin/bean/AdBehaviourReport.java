/*
 * Request body for one ad behaviour report. It carries the ad position, the request_id made at
 * show time, the player's server and role, and an error message for failures. It extends
 * ReportAdBehaviour, and UnionAdEventParams also reads it field by field.
 */
package com.dalrevex.sdk.applovin.bean;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.http.request.ReportAdBehaviour;

/**
 * @desc: 广告行为上报（open、close、reward、fail）<br/>
 */
public class AdBehaviourReport extends ReportAdBehaviour {

    @SerializedName("position_id")
    public String positionId;

    @SerializedName("ad_id")
    public String adId;

    public String type;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("server_name")
    public String serverName;

    @SerializedName("role_id")
    public String roleId;

    @SerializedName("role_name")
    public String roleName;

    @SerializedName("role_level")
    public int roleLevel;

    public String ext;

    @SerializedName("error_msg")
    public String errorMsg;

    public AdBehaviourReport(String positionId, String adId, String type, String requestId, String serverId, String serverName,
                             String roleId, String roleName, int roleLevel, String ext, String errorMsg) {
        this.positionId = positionId;
        this.adId = adId;
        this.type = type;
        this.requestId = requestId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.ext = ext;
        this.errorMsg = errorMsg;
    }
}
