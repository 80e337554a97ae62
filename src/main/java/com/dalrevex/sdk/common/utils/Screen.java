package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与方向
 */
public class Screen {

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Full display size in pixels, bars included, as a full-screen window covers it.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * dp to whole pixels, rounded: 8dp at density 2.625 gives 21.
     */
    public static int getPixelsFromDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding as getPixelsFromDp.
     */
    public static int dip2px(Context context, int dp) {
        return getPixelsFromDp(context, dp);
    }

    /**
     * The system's status bar height, or 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
