/*
 * Callback for a reward result, which arrives as a string rather than a boolean.
 */
package com.prisara.ad.listener;

public interface ITXAdPlayListener {
    void onReward(String isRewardVideo);
}
