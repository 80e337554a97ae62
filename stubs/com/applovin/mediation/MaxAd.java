package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd: the ad a listener is told about.
 */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getAdReviewCreativeId();

    String getCreativeId();

    String getDspId();

    String getDspName();

    String getFormat();

    Object getNativeAd();

    String getNetworkPlacement();

    String getPlacement();

    long getRequestLatencyMillis();

    double getRevenue();

    String getRevenuePrecision();

    String getSize();

    Object getWaterfall();
}
