/*
 * Runnable that moves from the start screen to FourDActivity, but only if StartActivity is still
 * resumed when it runs. Otherwise it does nothing.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.util.Log;

import com.depth.visual.wallpaper4d.R;

public final class OpenFourDRunnable implements Runnable {
    public final StartActivity activity;

    public OpenFourDRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.d("AppOpenManager", "start activity");
        // The resumed flag is read at run time, so if this runs after the start screen lost the
        // foreground, no activity is started.
        if (activity.resumed) {
            activity.startActivity(new Intent(activity, FourDActivity.class));
            // There is no enter animation, and zoom_out plays for the leaving screen. finish()
            // removes the start screen so back does not return to it.
            activity.overridePendingTransition(0, R.anim.zoom_out);
            activity.finish();
        }
    }
}
