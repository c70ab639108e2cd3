/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
