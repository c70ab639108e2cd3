/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final ATAdInfo info;
    private final CustomNativeAd material;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private boolean manualImpression;

    NativeAd(String placementId) {
        info = new ATAdInfo(placementId);
        material = new CustomNativeAd(() -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(adView, info);
            }
        });
    }

    public void setManualImpressionTrack(boolean manual) {
        manualImpression = manual;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        adView = view;
        // Firm id is always 0 in this stub; the real SDK passes the filling network's id.
        View content = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(content, material);
        view.addView(content);
    }

    public void prepare(ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams) {
        adView = view;
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            });
        }
        if (!manualImpression) {
            manualImpressionTrack();
        }
    }

    public void manualImpressionTrack() {
        if (eventListener != null) {
            eventListener.onAdImpressed(adView, info);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
