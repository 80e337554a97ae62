/*
 * Gson model of the channel-picker answer: a channel list and a Ui block of texts, flags and
 * points rows. Every class in it implements Serializable, so the whole result can travel as an
 * Intent extra, as Pst.start does.
 */
package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the server answers for the channel picker: the channels and the texts and points lists of
 * the screen.
 */
public class PstResult implements Serializable {

    public List<PstChannel> channels;

    public Ui ui;

    public static class Ui implements Serializable {

        public String headline;

        public String button;

        @SerializedName("shown_amount")
        public String shownAmount;

        @SerializedName("shown_currency")
        public String shownCurrency;

        public String banner;

        @SerializedName("banner_desc")
        public String bannerDesc;

        @SerializedName("banner_type")
        public String bannerType;

        @SerializedName("banner_url")
        public String bannerUrl;

        @SerializedName("point_tab")
        public String pointTab;

        @SerializedName("my_point_ui")
        public String myPointUi;

        public String point;

        @SerializedName("send_point_ui")
        public String sendPointUi;

        @SerializedName("first_tab")
        public String firstTab;

        @SerializedName("sum_tab")
        public String sumTab;

        @SerializedName("wait_ui")
        public String waitUi;

        /**
         * The is_shown flags are primitive booleans, so a key missing from the answer decodes as
         * false.
         */
        @SerializedName("is_shown_point")
        public boolean isShownPoint;

        @SerializedName("is_shown_first")
        public boolean isShownFirst;

        @SerializedName("is_shown_sum")
        public boolean isShownSum;

        /**
         * Rows for the two points lists, each with a title and a points text; a missing key leaves
         * the list null.
         */
        @SerializedName("first_items")
        public List<PstUiEntity> firstItems;

        @SerializedName("sum_items")
        public List<PstUiEntity> sumItems;
    }
}
