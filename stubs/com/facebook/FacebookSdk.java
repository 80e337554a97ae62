package com.facebook;

/**
 * Stand-in for Facebook's FacebookSdk: it keeps the application id, which makes it initialised.
 */
public class FacebookSdk {
    private static String applicationId;

    public static boolean isInitialized() {
        return applicationId != null;
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }
}
