/*
 * Per-position holder that pairs a configured AdPosition with its MaxRewardedAd and with the
 * request id and custom data of the current show. The position is fixed at construction, while the
 * other three values are set later through the setters.
 */
package com.dalrevex.sdk.applovin.bean;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.dalrevex.sdk.bean.AdPosition;

/**
 * @desc: 广告位及其激励广告<br/>
 */
public class AdInfo {

    private final AdPosition adPosition;

    /**
     * Stays null until setRewardedAd is called.
     */
    private MaxRewardedAd rewardedAd;

    /**
     * 展示时生成的 request_id
     */
    private String customId;

    /**
     * 展示时传给广告平台的自定义数据（JSON）
     */
    private String customData;

    public AdInfo(AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(MaxRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
