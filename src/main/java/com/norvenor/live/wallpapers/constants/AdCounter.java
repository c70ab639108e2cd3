/*
 * A process-wide count that starts at 0, with no bounds or reset here.
 */
package com.norvenor.live.wallpapers.constants;

/**
 * Counts the back presses of the preview screens; every other one may skip the interstitial.
 */
public class AdCounter {
    public static int count;
}
