package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One payment channel of the picker. cft 1 pays through Google Play, cft 2 creates an order with
 * pay way pw and opens its payment page, outside (Custom Tab) or in the web dialog.
 */
public class PstChannel implements Serializable {

    public String pid;

    public String name;

    public int cft;

    public String pw;

    public String spw;

    @SerializedName("is_outside_browser")
    public boolean isOutsideBrowser;

    @SerializedName("is_first")
    public boolean isFirst;

    @SerializedName("is_sum")
    public boolean isSum;

    @SerializedName("is_last")
    public boolean isLast;
}
