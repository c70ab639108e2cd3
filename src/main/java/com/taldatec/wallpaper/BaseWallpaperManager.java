/*
 * Gives previews a context and empty lifecycle hooks to override. Its static helpers store a
 * service class name in the wallpaper prefs and then open the system chooser on that service.
 * setWallpaper runs the two steps in the order they require.
 */
package com.taldatec.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taldatec.wallpaper.common.WallpaperPrefs;

/**
 * Base of the wallpaper previews; also records which wallpaper service the user is about to set
 * and opens the system's live wallpaper chooser for it.
 */
public class BaseWallpaperManager {

    public Context context;

    public BaseWallpaperManager(Context context) {
        this.context = context;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public static void setWallpaperService(Context context, Class<?> service) {
        // Stores the fully qualified class name, which applyWallpaper later joins with the app's
        // package name to build the component.
        WallpaperPrefs.getInstance(context).preferences.edit().putString("wallpaper_service", service.getName()).apply();
    }

    /**
     * Opens the live wallpaper chooser on the recorded service; throws when the device has no
     * chooser.
     */
    public static void applyWallpaper(Context context) {
        String service = WallpaperPrefs.getInstance(context).preferences.getString("wallpaper_service", null);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The service must have been recorded first; the component joins this app's package with
        // that stored class name.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context.getPackageName(), service));
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setWallpaper(Context context, Class<?> service) {
        setWallpaperService(context, service);
        applyWallpaper(context);
    }
}
