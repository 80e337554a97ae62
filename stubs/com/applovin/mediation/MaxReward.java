package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxReward.
 */
public interface MaxReward {
    int getAmount();
}
