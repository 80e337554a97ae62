package com.applovin.sdk;

import java.util.List;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkInitializationConfiguration and its builder.
 */
public class AppLovinSdkInitializationConfiguration {

    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
