/*
 * Keeps the base hooks, so each LightingWallpaperItem.DataBean is read through the WallpaperBean
 * cast and gets no caption.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

/**
 * The live tab's grid.
 */
public class LightingAdapter extends BaseWallpaperAdapter<LightingWallpaperItem.DataBean> {

    public LightingAdapter(Context context, boolean showLock) {
        super(context, showLock);
    }
}
