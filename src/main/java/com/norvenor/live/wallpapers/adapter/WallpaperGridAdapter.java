/*
 * Keeps the base hooks, so each FourKWallpaperItem.DataBean is read through the WallpaperBean
 * cast, with the default layout and no caption.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

/**
 * The 4K tab's grid.
 */
public class WallpaperGridAdapter extends BaseWallpaperAdapter<FourKWallpaperItem.DataBean> {

    public WallpaperGridAdapter(Context context, boolean showLock) {
        super(context, showLock);
    }
}
