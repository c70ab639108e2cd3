/*
 * Can be posted to any handler; running it changes no state.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

/**
 * Does nothing, and the activity argument is not kept.
 */
public class ClockPreviewRunnable implements Runnable {
    public ClockPreviewRunnable(ClockPreviewActivity activity) {

    }

    @Override
    public void run() {
    }
}
