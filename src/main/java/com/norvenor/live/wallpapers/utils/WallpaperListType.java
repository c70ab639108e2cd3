/*
 * A named TypeToken subclass keeps the generic list type available at runtime, so Gson can rebuild
 * the stored DataBean list.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.List;

/**
 * Gson type of the stored 3D list.
 */
public class WallpaperListType extends TypeToken<List<ThreeDWallpaperItem.DataBean>> {
    public WallpaperListType() {
    }
}
