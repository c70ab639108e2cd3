/*
 * Lazily creates a single holder for the private wallpaper_settings preference file, shared by the
 * services, the video manager and the wallpaper setter.
 */
package com.taldatec.wallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallpaper engine's settings: the applied wallpapers, the 3D live mode, and the moving range
 * and speed that the app's settings page writes into the same file.
 */
public class WallpaperPrefs {

    public static final String FILE_NAME = "wallpaper_settings";

    private static WallpaperPrefs instance;

    public final SharedPreferences preferences;

    private WallpaperPrefs(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot create two holders; later calls ignore their
     * context argument.
     */
    public static synchronized WallpaperPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an activity.
            instance = new WallpaperPrefs(context.getApplicationContext());
        }
        return instance;
    }
}
