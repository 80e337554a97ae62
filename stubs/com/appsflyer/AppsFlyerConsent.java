package com.appsflyer;

/**
 * Stand-in for AppsFlyer's AppsFlyerConsent: the consent the SDK is started with, which the
 * stand-in has no use for.
 */
public class AppsFlyerConsent {

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent();
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent();
    }
}
