package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * 领取福利奖励
 */
public class WelfareRewardRequest extends UnionReqBody {

    @SerializedName("level_id")
    private String levelId;

    public WelfareRewardRequest(String levelId) {
        this.levelId = levelId;
    }
}
