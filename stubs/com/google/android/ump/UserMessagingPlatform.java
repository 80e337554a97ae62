package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google UMP's UserMessagingPlatform: one ConsentInformation, and no form to show
 * because consent is already obtained.
 */
public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
