/*
 * Subclassing TypeToken keeps the element type at runtime; AppPrefs.getLightingList uses it to
 * decode its stored JSON.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.List;

/**
 * Gson type of the stored live list.
 */
public class LightingListType extends TypeToken<List<LightingWallpaperItem.DataBean>> {
    public LightingListType() {
    }
}
