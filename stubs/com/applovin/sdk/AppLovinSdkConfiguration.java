package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration, handed to the initialisation listener: test
 * mode is on when this device is one of the test devices.
 */
public class AppLovinSdkConfiguration {
    private final boolean testModeEnabled;

    AppLovinSdkConfiguration(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }
}
