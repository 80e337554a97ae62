/*
 * Read-only result of a deletion request. Gson fills both private ints, and a key missing from the
 * JSON leaves its value at 0.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 注销申请结果
 */
public class CanDeleteAccount {

    /**
     * 可撤销注销的期限
     */
    @SerializedName("regret_time")
    private int regretTime;

    /**
     * 账号删除时间
     */
    @SerializedName("delete_time")
    private int deleteTime;

    public int getRegretTime() {
        return regretTime;
    }

    public int getDeleteTime() {
        return deleteTime;
    }
}
