/*
 * Supplies the clock picture as the single layer and the current time as the overlay; because
 * there is text, the base engine redraws every second while visible.
 */
package com.taldatec.clockwallpaper.clock;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.taldatec.wallpaper.ImageWallpaperService;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The applied clock wallpaper: its picture ("wallpaper_clock_path_applied") with the current time
 * over it.
 */
public class ClockWallpaperService extends ImageWallpaperService {

    @Override
    protected List<String> layers(SharedPreferences prefs) {
        String path = prefs.getString("wallpaper_clock_path_applied", null);
        // With no applied path there are no layers, and only the black background and the time are
        // drawn.
        return path == null ? null : Collections.singletonList(path);
    }

    @Override
    protected String overlay() {
        // Follows the device's 12- or 24-hour setting, giving for example 9:05 PM or 21:05.
        return DateFormat.getTimeFormat(this).format(new Date());
    }
}
