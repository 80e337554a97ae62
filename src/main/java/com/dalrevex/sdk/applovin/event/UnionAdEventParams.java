/*
 * Copies every field of an AdBehaviourReport into an event parameter map under the same keys the
 * report serializes with, so the tracked event and the server report share one naming.
 */
package com.dalrevex.sdk.applovin.event;

import com.dalrevex.sdk.applovin.bean.AdBehaviourReport;
import com.dalrevex.sdk.bean.UnionEventParams;

/**
 * @desc: 广告行为事件参数，取自广告行为上报<br/>
 */
public class UnionAdEventParams extends UnionEventParams {

    public UnionAdEventParams(AdBehaviourReport report) {
        put("position_id", report.positionId);
        put("ad_id", report.adId);
        put("type", report.type);
        put("request_id", report.requestId);
        put("server_id", report.serverId);
        put("server_name", report.serverName);
        put("role_id", report.roleId);
        put("role_name", report.roleName);
        // roleLevel is boxed to an Integer in the map.
        put("role_level", report.roleLevel);
        put("ext", report.ext);
        put("error_msg", report.errorMsg);
    }
}
