/*
 * Receives broadcasts and forwards each one's "event" string extra, after a debug log, to the
 * shared EventTracker instance.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TrackReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String event;
        // Null intents or intents without the extra are ignored.
        if (intent != null && (event = intent.getStringExtra("event")) != null) {
            Log.d("ad-request", "receive from sdk msg:" + event);
            EventTracker.getInstance().logEvent(event);
        }
    }
}
