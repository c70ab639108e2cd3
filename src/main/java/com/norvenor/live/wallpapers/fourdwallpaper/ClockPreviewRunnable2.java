package com.norvenor.live.wallpapers.fourdwallpaper;

/**
 * Does nothing, and the activity argument is not kept.
 */
public class ClockPreviewRunnable2 implements Runnable {
    public ClockPreviewRunnable2(ClockPreviewActivity activity) {

    }

    @Override
    public void run() {
    }
}
