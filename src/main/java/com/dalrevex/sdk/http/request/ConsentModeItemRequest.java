package com.dalrevex.sdk.http.request;

/**
 * 用户同意项：type 如 ad_user_data、ad_personalization，value 为 2 表示同意
 */
public class ConsentModeItemRequest extends UnionReqBody {

    public String type;

    public int value;
}
