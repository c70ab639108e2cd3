/*
 * Keeps the base hooks, so each ThreeDWallpaperItem.DataBean is read through the WallpaperBean
 * cast, with the default layout and no caption.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

/**
 * The 3D tab's grid.
 */
public class ThreeDWallpaperAdapter extends BaseWallpaperAdapter<ThreeDWallpaperItem.DataBean> {

    public ThreeDWallpaperAdapter(Context context, boolean showLock) {
        super(context, showLock);
    }
}
