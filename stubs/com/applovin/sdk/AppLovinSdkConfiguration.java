package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration, handed to the initialisation listener.
 */
public class AppLovinSdkConfiguration {

    public boolean isTestModeEnabled() {
        return false;
    }
}
