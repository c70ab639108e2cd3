/*
 * One shared tracker forwards events to the static Facebook logger. Plain events go by name, while
 * content views and unlocks become standard events that carry a description parameter. Every call
 * is dropped while the logger is unset.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * Sends the events that ad attribution needs to Facebook's app events.
 */
public class AdEventTracker {

    /** Set at start, once the Facebook SDK is initialized; nothing is sent before. */
    public static AppEventsLogger logger;

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        if (logger != null) {
            logger.logEvent(event);
        }
    }

    /** A wallpaper's detail was shown. */
    public void logContentEvent(String description) {
        logWithDescription(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, description);
    }

    /** A wallpaper was unlocked by a reward. */
    public void logUnlockEvent(String description) {
        logWithDescription(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, description);
    }

    /**
     * Both described events go through here, so the null check and the parameter key live in one
     * place.
     */
    private void logWithDescription(String event, String description) {
        if (logger != null) {
            Bundle params = new Bundle();
            // The description travels under the SDK's standard description key.
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
            logger.logEvent(event, params);
        }
    }
}
