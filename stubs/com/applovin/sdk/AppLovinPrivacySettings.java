package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinPrivacySettings: it accepts the user's consent and has no
 * ad requests to apply it to.
 */
public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean consent) {
    }
}
