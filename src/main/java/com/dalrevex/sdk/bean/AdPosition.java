/*
 * Gson model of an ad slot. Only position_id needs @SerializedName, while identify and advertise
 * match their JSON keys by field name, and each slot nests one Advertise.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 广告位配置
 */
public class AdPosition {

    /**
     * 广告位id
     */
    @SerializedName("position_id")
    public String positionId;

    /**
     * 游戏侧使用的广告位标识
     */
    public String identify;

    /**
     * 广告位下的广告
     */
    public Advertise advertise;

    /**
     * 广告：id 与广告平台的广告单元标识
     */
    public static class Advertise {

        public String id;

        public String identify;
    }
}
