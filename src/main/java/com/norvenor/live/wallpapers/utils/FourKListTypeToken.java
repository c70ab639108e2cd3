/*
 * Subclassing TypeToken keeps the List of FourKWallpaperItem.DataBean type at runtime;
 * AppPrefs.getFourKList passes its getType to Gson.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

/**
 * Gson type of the stored 4K list.
 */
public class FourKListTypeToken extends TypeToken<List<FourKWallpaperItem.DataBean>> {
    public FourKListTypeToken() {
    }
}
