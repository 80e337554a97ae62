package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerConversionListener.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
