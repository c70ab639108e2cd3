/*
 * Subclassing TypeToken lets Gson read the List of ClockWallpaperItem type from the generic
 * superclass at runtime.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.List;

/**
 * Gson type of the stored clock list.
 */
public class ClockListTypeToken extends TypeToken<List<ClockWallpaperItem>> {
    public ClockListTypeToken(AppPrefs prefs) {
    }
}
