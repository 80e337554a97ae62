package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the points lists (first-purchase gift or accumulated points).
 */
public class PstUiEntity implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("points")
    public String points;
}
