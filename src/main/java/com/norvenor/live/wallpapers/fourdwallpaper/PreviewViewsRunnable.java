/*
 * Runnable that moves ThreeDPreViewActivity out of its loading or failure state. It hides those
 * two layouts and shows the set-wallpaper panel.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class PreviewViewsRunnable implements Runnable {
    public final ThreeDPreViewActivity activity;

    public PreviewViewsRunnable(ThreeDPreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadFailLayout.setVisibility(View.GONE);
        activity.setWallpaperLayout.setVisibility(View.VISIBLE);
    }
}
