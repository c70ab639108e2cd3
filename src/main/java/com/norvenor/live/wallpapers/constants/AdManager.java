/*
 * Lazy singleton for one interstitial: set activity, call init, then call showInterstitial where
 * wanted. It reloads after each close and after a show attempt that found no ready ad, so the next
 * call is likely to find one.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

/**
 * Holds the interstitial shown when leaving a preview or an unlock dialog.
 */
public class AdManager {

    private static AdManager instance;

    public Activity activity;
    public ATInterstitial interstitialAd;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Creates the ad for the activity set before and starts loading it. */
    public void init() {
        // Created with the stored activity, which must be set first.
        interstitialAd = new ATInterstitial(activity, AppConstants.AdUnitIds.interstitialId);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            // Load, failure and show events are ignored; only the close matters here.
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo info) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo info) {
                // Loads the next interstitial right after one is dismissed.
                preload();
            }
        });
        preload();
    }

    /** Loads an interstitial unless one is ready; does nothing before init. */
    public void preload() {
        if (interstitialAd != null && !interstitialAd.isAdReady()) {
            interstitialAd.load();
        }
    }

    /**
     * Shows the ready interstitial while ads and interstitials are switched on; returns whether
     * one was shown. Without a ready ad it starts loading the next one.
     */
    public boolean showInterstitial(Activity activity) {
        // The switches are checked before readiness, so ads that are switched off never trigger a
        // load, and a call before init returns false.
        if (!GrayStatus.ad_on || !GrayStatus.fourdwb_interstitial_ads || activity == null || interstitialAd == null) {
            return false;
        }
        if (!interstitialAd.isAdReady()) {
            preload();
            return false;
        }
        // The activity passed in shows the ad, not the one init used.
        interstitialAd.show(activity);
        return true;
    }
}
