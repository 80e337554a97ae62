/*
 * Each update sets OBTAINED and calls the success listener at once, never the failure listener,
 * unlike Google's, which first asks a server.
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for Google UMP's ConsentInformation: an update obtains consent at once.
 */
public class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        consentStatus = ConsentStatus.OBTAINED;
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
