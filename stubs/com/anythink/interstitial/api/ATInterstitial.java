/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInLoader;

/**
 * A shown interstitial closes at once.
 */
public class ATInterstitial {
    private final String placementId;
    private final StandInLoader loader;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
        this.loader = new StandInLoader(context);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(new StandInLoader.Result() {
            @Override
            public void onLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return loader.status().isReady();
    }

    /**
     * The activity is ignored here; the real SDK shows the ad from it.
     */
    public void show(Activity activity) {
        if (loader.take()) {
            ATAdInfo info = new ATAdInfo(placementId);
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        }
    }
}
