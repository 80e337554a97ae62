/*
 * Stand-in for AppLovin MAX's rewarded ad: one ad per unit id. Loading always fills it; showing
 * it (only a ready ad is shown) tells the listener displayed, rewarded and hidden, in that order.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ADS.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ADS.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike AppLovin MAX, whose loading runs in the background and may fail, this stub marks the
     * ad ready and calls onAdLoaded at once, so the listener must be set first.
     */
    public void loadAd() {
        ready = true;
        listener.onAdLoaded(ad(null));
    }

    /**
     * This stub shows the ad even when it is not ready, and reports at once with a reward of 1.
     */
    public void showAd(String placement, String customData) {
        MaxAd ad = ad(placement);
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward() {
            public int getAmount() {
                return 1;
            }

            @Override
            public String toString() {
                return "MaxReward{amount=1}";
            }
        });
        listener.onAdHidden(ad);
    }

    private MaxAd ad(final String placement) {
        return new MaxAd() {
            public String getAdUnitId() {
                return adUnitId;
            }

            public String getNetworkName() {
                return "AppLovin";
            }

            public String getAdReviewCreativeId() {
                return "";
            }

            public String getCreativeId() {
                return "";
            }

            public String getDspId() {
                return "";
            }

            public String getDspName() {
                return "";
            }

            public String getFormat() {
                return "REWARDED";
            }

            public Object getNativeAd() {
                return null;
            }

            public String getNetworkPlacement() {
                return "";
            }

            public String getPlacement() {
                return placement;
            }

            public long getRequestLatencyMillis() {
                return 0;
            }

            public double getRevenue() {
                return 0;
            }

            public String getRevenuePrecision() {
                return "";
            }

            public String getSize() {
                return "";
            }

            public Object getWaterfall() {
                return null;
            }
        };
    }
}
