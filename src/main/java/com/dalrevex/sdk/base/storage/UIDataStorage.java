/*
 * Loads the login screen's UI config from the server, keeps it in a static field, and answers icon
 * and display-name lookups for each login type from it. init starts an asynchronous request and
 * returns at once, so getCfg, getThirdIcon and getThirdName only see a config after the success
 * callback stores it; before that they give null or the empty string. init also builds a shared
 * Glide option for 8dp rounded corners and uses it to preload the configured background image.
 */
package com.dalrevex.sdk.base.storage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionLoginUIConfig;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;

public class UIDataStorage {

    /**
     * Null until the first successful response. A failed or erroring request leaves it as it was.
     */
    private static UnionLoginUIConfig uiConfig;

    /**
     * Stays null until init runs, so nothing may apply it earlier.
     */
    public static RequestOptions option;

    public static void init(Activity context) {
        // Built before the request is sent so the preload in the success callback can apply it.
        // The 8dp radius is converted to pixels for the device density.
        option = new RequestOptions().transform(new RoundedCorners(Screen.getPixelsFromDp(context.getApplicationContext(), 8)));

        UnionHttpApi.getLoginUIConfig(context, new DispatcherCallback<UnionLoginUIConfig>() {
            @Override
            public void onSuccess(String message, UnionLoginUIConfig resp) {
                UIDataStorage.uiConfig = resp;

                // preload the background image so it is cached when the login UI shows
                if (uiConfig != null && !TextUtils.isEmpty(uiConfig.content.unionUIBgImage)) {
                    // The application context keeps the load from being bound to this activity's
                    // lifecycle. The target ignores the drawable, so the only lasting effect is
                    // Glide's cache entry.
                    Glide.with(context.getApplicationContext()).load(uiConfig.content.unionUIBgImage)
                            .apply(option).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }

            }

            // Failure and error are both ignored, with no retry.
            @Override
            public void onFailure(int errCode, String errMsg) {

            }

            @Override
            public void onError(Exception e) {

            }
        }, new TypeToken<Resp<UnionLoginUIConfig>>() {
        });
    }

    public static UnionLoginUIConfig getCfg() {
        return uiConfig;
    }

    /**
     * Maps the two constant login types to the keys that getThirdIcon and getThirdName also
     * accept. Any other value passes through unchanged. type must not be null. Example:
     * LOGIN_TYPE_GID becomes "goat".
     */
    public static String translateType(String type) {

        if (type.equals(UnionConstants.LOGIN_TYPE_HUAWEI)) //huawei.
            return "HuaWei";
        else if (type.equals(UnionConstants.LOGIN_TYPE_GID)) //goat.
            return "goat";

        return type;
    }

    /**
     * Returns the icon address on an exact, case-sensitive type match. Returns the empty string
     * when no config is loaded or the type is unknown. A raw constant and its translateType result
     * resolve to the same entry: LOGIN_TYPE_GID and "goat" both give gIconCdn.
     */
    public static String getThirdIcon(String type) {
        if (uiConfig == null)
            return "";

        if (type.equals("google"))
            return getCfg().thirdTypeLoginConfig.googleIconCdn;
        if (type.equals("facebook"))
            return getCfg().thirdTypeLoginConfig.facebookIconCdn;
        if (type.equals("pgs"))
            return getCfg().thirdTypeLoginConfig.pgsIconCdn;
        if (type.equals("vk"))
            return getCfg().thirdTypeLoginConfig.vkIconCdn;
        if (type.equals("HuaWei") || type.equals(UnionConstants.LOGIN_TYPE_HUAWEI))
            return getCfg().thirdTypeLoginConfig.huaweiIconCdn;
        if (type.equals("goat") || type.equals(UnionConstants.LOGIN_TYPE_GID))
            return getCfg().thirdTypeLoginConfig.gIconCdn;
        if (type.equals("visitor"))
            return getCfg().content.unionUiVisitorIcon;

        return "";
    }

    /**
     * Uses the same matching as getThirdIcon, but returns the shown name for the type.
     */
    public static String getThirdName(String type) {
        if (uiConfig == null)
            return "";

        if (type.equals("google"))
            return getCfg().thirdTypeLoginConfig.googleShownName;
        if (type.equals("facebook"))
            return getCfg().thirdTypeLoginConfig.facebookShownName;
        if (type.equals("pgs"))
            return getCfg().thirdTypeLoginConfig.pgsShownName;
        if (type.equals("vk"))
            return getCfg().thirdTypeLoginConfig.vkShownName;
        if (type.equals("HuaWei") || type.equals(UnionConstants.LOGIN_TYPE_HUAWEI))
            return getCfg().thirdTypeLoginConfig.huaweiShownName;
        if (type.equals("goat") || type.equals(UnionConstants.LOGIN_TYPE_GID))
            return getCfg().thirdTypeLoginConfig.gShownName;
        if (type.equals("visitor"))
            return getCfg().content.unionUiVisitorName;

        return "";
    }

}
