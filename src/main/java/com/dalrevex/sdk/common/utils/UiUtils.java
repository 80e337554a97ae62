package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 尺寸换算与文字高亮
 */
public class UiUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets text on the view with the first occurrence of highLight drawn in the theme colour
     * union_theme_red_enable. An empty or absent highLight leaves the text plain.
     */
    public static void setTextHighLight(Context context, String text, String highLight, TextView textView) {
        SpannableString spannable = new SpannableString(text);
        int start = TextUtils.isEmpty(highLight) ? -1 : text.indexOf(highLight);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, Resource.getColor(context, "union_theme_red_enable"))),
                    start, start + highLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
