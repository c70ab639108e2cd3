/*
 * Keeps the splash on screen for SPLASH_TIME, then runs OpenFourDRunnable on the main thread.
 * onResume sets resumed and posts the runnable. onPause clears resumed and removes the runnable,
 * so leaving during the splash cancels the pending run, and coming back restarts the full 1500 ms
 * wait.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.depth.visual.wallpaper4d.R;

/**
 * The launcher: shows the splash, then opens the main screen while it is in front.
 */
public class StartActivity extends BaseActivity {

    /** How long the splash stays, in milliseconds. */
    public static final long SPLASH_TIME = 1500;

    /**
     * True only between onResume and onPause.
     */
    public boolean resumed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so that removeCallbacks in onPause matches exactly what onResume
     * posted.
     */
    private final Runnable openFourD = new OpenFourDRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // posted again on every return, since a run while paused opens nothing
        handler.postDelayed(openFourD, SPLASH_TIME);
    }

    @Override
    public void onPause() {
        resumed = false;
        handler.removeCallbacks(openFourD);
        super.onPause();
    }
}
