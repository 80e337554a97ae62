package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkSettings: it accepts the settings and has nothing to
 * apply them to.
 */
public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setUserIdentifier(String userIdentifier) {
    }
}
