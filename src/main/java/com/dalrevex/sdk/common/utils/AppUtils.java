package com.dalrevex.sdk.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用安装检查与商店跳转
 */
public class AppUtils {

    /**
     * Whether the package is installed on the device.
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page: mallUrl when given, else the market page of packageName. Without an
     * app for market links the Google Play web page is opened instead.
     */
    public static void rateNow(Context context, String mallUrl, String packageName) {
        String url = TextUtils.isEmpty(mallUrl) ? "market://details?id=" + packageName : mallUrl;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
