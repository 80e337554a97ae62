package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkInitializationConfiguration and its builder: it keeps the
 * advertising ids of the test devices.
 */
public class AppLovinSdkInitializationConfiguration {

    final List<String> testDeviceAdvertisingIds;

    AppLovinSdkInitializationConfiguration(List<String> testDeviceAdvertisingIds) {
        this.testDeviceAdvertisingIds = testDeviceAdvertisingIds;
    }

    /**
     * This stub ignores the sdk key, which AppLovin MAX's builder keeps for initialisation.
     */
    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {
        private List<String> testDeviceAdvertisingIds = new ArrayList<>();

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            testDeviceAdvertisingIds = new ArrayList<>(ids);
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(testDeviceAdvertisingIds);
        }
    }
}
