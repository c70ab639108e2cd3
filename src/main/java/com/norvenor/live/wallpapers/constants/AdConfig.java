/*
 * Lazy singleton around one rewarded video: set activity, call init, then swap rewardVideoListener
 * as needed. Its own listener forwards every event to whatever rewardVideoListener holds at that
 * moment, and it reloads after each close so that a video is usually ready.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Holds the rewarded video that unlocks wallpapers. Its events go to whichever listener
 * rewardVideoListener holds: the unlock dialog that is showing puts its own there.
 */
public class AdConfig {

    private static AdConfig instance;

    /**
     * Must be set before init, which passes it to the ad when creating it.
     */
    public Activity activity;
    public ATRewardVideoAd rewardVideoAd;
    public ATRewardVideoListener rewardVideoListener;

    /**
     * synchronized so that two threads cannot create two instances.
     */
    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** Creates the ad for the activity set before and starts loading it. */
    public void init() {
        // Each call makes a new ad and drops the old one along with its listener.
        rewardVideoAd = new ATRewardVideoAd(activity, AppConstants.AdUnitIds.rewardId);
        // The field is read at each event, so a listener set later still receives events, and null
        // silences them.
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdFailed(error);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdPlayEnd(info);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdPlayFailed(error, info);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                // The current listener hears the close before the next video starts loading.
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdClosed(info);
                // the next unlock gets a fresh video
                preload();
            }

            @Override
            public void onReward(ATAdInfo info) {
                if (rewardVideoListener != null) rewardVideoListener.onReward(info);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
                if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoAdPlayClicked(info);
            }
        });
        // Starts loading at once, so the first unlock may find a video ready.
        preload();
    }

    /** Loads a video unless one is ready; does nothing before init. */
    public void preload() {
        // The ready check keeps a loaded video from being replaced by a new load.
        if (rewardVideoAd != null && !rewardVideoAd.isAdReady()) {
            rewardVideoAd.load();
        }
    }
}
