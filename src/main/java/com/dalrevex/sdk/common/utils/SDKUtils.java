package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 登录界面配置颜色的解析与着色
 */
public class SDKUtils {

    /**
     * Parses a configured colour. "#RRGGBBAA" has its alpha last (CSS order), so "#D71C3780" is
     * D71C37 at half opacity; "#RRGGBB" and the other forms of Color.parseColor are read as they
     * are. A malformed string throws IllegalArgumentException.
     */
    public static int parseRGBA(String rgba) {
        String value = rgba.trim();
        if (value.startsWith("#") && value.length() == 9) {
            return Color.parseColor("#" + value.substring(7) + value.substring(1, 7));
        }
        return Color.parseColor(value);
    }

    /**
     * Tints a copy of the named drawable with the colour and makes it the view's background.
     */
    public static void setDrawableColor(Context context, String drawableName, int color, View view) {
        Drawable drawable = ContextCompat.getDrawable(context, Resource.getDrawable(context, drawableName));
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, color);
        view.setBackground(drawable);
    }
}
