/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInLoader;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final StandInLoader loader;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.loader = new StandInLoader(context);
        this.listener = listener;
    }

    /**
     * Extras are dropped in this stub; the real SDK passes them on with the request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        loader.load(new StandInLoader.Result() {
            @Override
            public void onLoaded() {
                listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.status();
    }

    /** Takes the loaded ad; null when none is ready. */
    public NativeAd getNativeAd() {
        return loader.take() ? new NativeAd(placementId) : null;
    }
}
