package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's AppLovinPrivacySettings: it keeps the user's consent and has no ad
 * requests to apply it to.
 */
public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
