/*
 * Counts started activities to spot a return from the background and, on that return, shows or
 * reloads one shared app-open interstitial. The constructor registers the callbacks, and the ad is
 * built on the first resume with the application as its context, then reloads after each close.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

/**
 * Shows the app-open ad when the app as a whole comes back from the background: the activity that
 * starts while none of the app's was started, once the main screen has stopped
 * (AppPrefs.isBackground), shows it on its resume, if ads and open ads are switched on.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public ATInterstitial appOpenAd;
    /**
     * Activities started and not yet stopped; 0 means none is visible.
     */
    private int startedActivities;
    /**
     * Set by onActivityStarted and consumed by the next resume.
     */
    private boolean fromBackground;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Built lazily on the first resume and kept for the life of the process.
        if (appOpenAd == null) {
            appOpenAd = new ATInterstitial(application, AppConstants.AdUnitIds.appOpenId);
            appOpenAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                }

                @Override
                public void onInterstitialAdLoadFail(AdError error) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo info) {
                    EventTracker.getInstance().logEvent("open_ads_show");
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo info) {
                    // Reloads right after a close so that the next return has an ad.
                    appOpenAd.load();
                }
            });
            appOpenAd.load();
        }
        if (AppPrefs.isBackground && fromBackground) {
            // Cleared before the switches are checked, so one return shows at most one ad, even
            // when that ad was not ready.
            fromBackground = false;
            if (GrayStatus.ad_on && GrayStatus.fourdwb_open_ads) {
                if (appOpenAd.isAdReady()) {
                    appOpenAd.show(activity);
                } else {
                    // Not ready: this return only starts a load and shows nothing.
                    appOpenAd.load();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // True only for the start that lifts the count from 0: on a switch between screens the new
        // activity starts before the old one stops, so the count goes from 1 to 2 and the flag
        // stays false.
        fromBackground = startedActivities++ == 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Paired with onActivityStarted, so the count is back to 0 once the app leaves the screen.
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
