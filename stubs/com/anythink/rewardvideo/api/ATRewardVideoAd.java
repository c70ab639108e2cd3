/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInLoader;

/**
 * A shown video plays to its end at once: play start, reward, play end and close, in that order.
 * With closedBeforeReward (set only by a test) the viewer closes it after its start, unrewarded.
 */
public class ATRewardVideoAd {
    public static boolean closedBeforeReward;
    private final String placementId;
    private final StandInLoader loader;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
        this.loader = new StandInLoader(context);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(new StandInLoader.Result() {
            @Override
            public void onLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return loader.status().isReady();
    }

    /**
     * The activity is ignored and every callback runs inside this call, while the real SDK plays
     * the video in its own screen and calls back later.
     */
    public void show(Activity activity) {
        if (!loader.take()) {
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onRewardedVideoAdPlayStart(info);
        if (!closedBeforeReward) {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
        }
        listener.onRewardedVideoAdClosed(info);
    }
}
