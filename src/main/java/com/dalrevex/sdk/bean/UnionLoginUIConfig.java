/*
 * Gson model of the login screen setup. content holds the screen text, and third_type_login_config
 * gives each sign-in provider a pair of fields: an icon address ending in _cdn and a display name
 * ending in _shown_name.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录界面配置：界面文案与第三方登录方式的图标、名称
 */
public class UnionLoginUIConfig {

    public UnionLoginUIContent content;

    @SerializedName("third_type_login_config")
    public ThirdTypeLoginConfig thirdTypeLoginConfig;

    /**
     * 第三方登录方式的图标地址与显示名称
     */
    public static class ThirdTypeLoginConfig {

        /**
         * Each field maps a snake_case key. A key absent from the response leaves the field null,
         * so the UI must cope with a missing icon or name.
         */
        @SerializedName("google_icon_cdn")
        public String googleIconCdn;

        @SerializedName("google_shown_name")
        public String googleShownName;

        @SerializedName("facebook_icon_cdn")
        public String facebookIconCdn;

        @SerializedName("facebook_shown_name")
        public String facebookShownName;

        @SerializedName("pgs_icon_cdn")
        public String pgsIconCdn;

        @SerializedName("pgs_shown_name")
        public String pgsShownName;

        @SerializedName("vk_icon_cdn")
        public String vkIconCdn;

        @SerializedName("vk_shown_name")
        public String vkShownName;

        @SerializedName("huawei_icon_cdn")
        public String huaweiIconCdn;

        @SerializedName("huawei_shown_name")
        public String huaweiShownName;

        @SerializedName("g_icon_cdn")
        public String gIconCdn;

        @SerializedName("g_shown_name")
        public String gShownName;
    }
}
