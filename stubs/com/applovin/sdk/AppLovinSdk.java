package com.applovin.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Stand-in for AppLovin MAX's AppLovinSdk: one instance, its settings, and an initialisation that
 * answers at once, in test mode when this device's advertising id is among the configured test
 * devices.
 */
public class AppLovinSdk {
    public static final String VERSION = "stub";

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    /** the context of the last getInstance, whose advertising id initialize checks */
    private Context context;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration.testDeviceAdvertisingIds.contains(advertisingId)));
    }
}
