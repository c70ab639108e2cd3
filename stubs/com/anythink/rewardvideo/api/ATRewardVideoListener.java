/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart(ATAdInfo info);

    void onRewardedVideoAdPlayEnd(ATAdInfo info);

    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info);

    void onRewardedVideoAdClosed(ATAdInfo info);

    void onReward(ATAdInfo info);

    void onRewardedVideoAdPlayClicked(ATAdInfo info);
}
