/*
 * Uses the base image engine with one layer and no overlay, so it draws only on visibility or
 * surface changes.
 */
package com.taldatec.wallpaper.image4k;

import android.content.SharedPreferences;

import com.taldatec.wallpaper.ImageWallpaperService;

import java.util.Collections;
import java.util.List;

/**
 * The applied 4K wallpaper: one still picture ("wallpaper_static_path_applied").
 */
public class StaticWallpaperService extends ImageWallpaperService {

    @Override
    protected List<String> layers(SharedPreferences prefs) {
        String path = prefs.getString("wallpaper_static_path_applied", null);
        // With no applied path the result is null, which the engine draws as plain black.
        return path == null ? null : Collections.singletonList(path);
    }
}
