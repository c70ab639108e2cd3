/*
 * Adjust calls onAttributionChanged, and the network name becomes one event sent to both trackers.
 */
package com.norvenor.live.wallpapers;

import android.content.Context;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

/**
 * Records the install's attribution from Adjust: the network it came from, as an event.
 */
public class AttributionListener implements OnAttributionChangedListener {
    public final Context context;

    public AttributionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        // Nothing is logged without a network name.
        if (attribution == null || attribution.network == null) {
            return;
        }
        // Lower-cases the name and turns spaces into underscores, so "Some Network" becomes
        // "attribution_some_network".
        String event = "attribution_" + attribution.network.toLowerCase().replace(' ', '_');
        // Both trackers get the same event name.
        EventTracker.getInstance().logEvent(event);
        AdEventTracker.getInstance().logEvent(event);
    }
}
