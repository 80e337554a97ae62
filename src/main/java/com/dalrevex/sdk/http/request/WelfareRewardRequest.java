package com.dalrevex.sdk.http.request;

/**
 * 领取福利奖励
 */
public class WelfareRewardRequest extends UnionReqBody {
}
