/*
 * Holds one process-wide UMP consent-information handle and runs the consent flow on it.
 * gatherConsent first refreshes the consent status, and only after that refresh succeeds does it
 * ask UMP to load and show the form if one is needed. canRequestAds and getConsentStatus read the
 * same handle, so their answers follow the latest completed refresh.
 */
package com.dalrevex.sdk.applovin;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * @desc: 通过 Google UMP 征求用户的广告同意<br/>
 * Updates the consent information, then shows the consent form when UMP says one is required.
 * The listener hears the first error, or null once the form is done or not needed.
 */
public class GoogleMobileAdsConsentManager {

    /**
     * Built once by getInstance with double-checked locking. It is volatile so other threads see
     * the object fully constructed.
     */
    private static volatile GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first call's context is used to build the instance; later callers get the same
     * instance whatever context they pass.
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleMobileAdsConsentManager.class) {
                if (instance == null) {
                    instance = new GoogleMobileAdsConsentManager(context);
                }
            }
        }
        return instance;
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public int getConsentStatus() {
        return consentInformation.getConsentStatus();
    }

    /**
     * Uses default request parameters. The listener is reached on one of two paths: the update
     * failure, or the form-dismissed callback, which runs after a successful update.
     */
    public void gatherConsent(final Activity activity, final OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                // A null formError means the flow finished, not that consent was
                                // given; canRequestAds tells the latter.
                                listener.consentGatheringComplete(formError);
                            }
                        });
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        listener.consentGatheringComplete(formError);
                    }
                });
    }
}
