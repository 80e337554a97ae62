package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxRewardedAdListener (with the MaxAdListener calls it inherits).
 */
public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd maxAd);

    void onAdLoadFailed(String adUnitId, MaxError maxError);

    void onAdDisplayed(MaxAd maxAd);

    void onAdHidden(MaxAd maxAd);

    void onAdClicked(MaxAd maxAd);

    void onAdDisplayFailed(MaxAd maxAd, MaxError maxError);

    void onUserRewarded(MaxAd maxAd, MaxReward maxReward);
}
