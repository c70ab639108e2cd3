/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.nativead.unitgroup.api;

/**
 * The ad's material, a house ad of this stand-in.
 */
public class CustomNativeAd {
    private final Runnable dislike;

    public CustomNativeAd(Runnable dislike) {
        this.dislike = dislike;
    }

    /**
     * Fixed texts here; the real class returns the loaded ad's material.
     */
    public String getTitle() {
        return "4D Wallpaper";
    }

    public String getDescriptionText() {
        return "More live wallpapers every week";
    }

    public String getCallToActionText() {
        return "Open";
    }

    /** The renderer's close view was tapped. */
    public void notifyAdDislikeClick() {
        dislike.run();
    }
}
