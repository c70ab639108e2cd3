/*
 * Placement ids read when AdConfig, AdManager and AppOpenManager create their ads; the fields are
 * static and not final, so whatever value they hold at creation time is used.
 */
package com.norvenor.live.wallpapers.constants;

public class AppConstants {

    /**
     * The TopOn placement ids.
     */
    public static class AdUnitIds {
        /** The settings page's native ad. */
        public static String adUnitId = "b62a1d5a0c8f31";
        public static String rewardId = "b62a1d5a0c8f32";
        public static String interstitialId = "b62a1d5a0c8f33";
        public static String appOpenId = "b62a1d5a0c8f34";
    }
}
