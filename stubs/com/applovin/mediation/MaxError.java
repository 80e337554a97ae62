package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError.
 */
public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();
}
