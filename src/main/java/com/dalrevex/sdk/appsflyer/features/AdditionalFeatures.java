/*
 * Returns the AppsFlyer device id straight from the AppsFlyer library.
 */
package com.dalrevex.sdk.appsflyer.features;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * @desc: AppsFlyer 附加功能<br/>
 */
public class AdditionalFeatures {

    /**
     * 获取 AppsFlyer id
     */
    public static String getAppsFlyerUID(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
