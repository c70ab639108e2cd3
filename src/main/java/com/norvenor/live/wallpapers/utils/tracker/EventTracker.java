/*
 * Writes each event to the Android log only, at info level under the EventTracker tag, through one
 * shared instance.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log: page shows, clicks and ad results, one event name each.
 */
public class EventTracker {

    public static final String TAG = "EventTracker";

    /** The application, set at start. */
    public static Context context;

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is batched or sent elsewhere; each call is one log line.
     */
    public void logEvent(String event) {
        Log.i(TAG, event);
    }
}
