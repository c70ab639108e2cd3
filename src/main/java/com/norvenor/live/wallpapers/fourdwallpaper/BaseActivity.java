/*
 * Shares one window helper among the app's activities: it turns the window's FLAG_FULLSCREEN on or
 * off. The preview screens turn it on in onCreate before they set their content.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Full screen on or off: the previews show the wallpaper without the status bar. */
    public void setWindowFlagEnabled(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
