/*
 * Overrides both hooks so that ClockWallpaperItem's own getters supply the thumbnail and lock
 * state instead of the WallpaperBean cast; layout and caption stay the defaults.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

/**
 * The clock tab's grid.
 */
public class ClockAdapter extends BaseWallpaperAdapter<ClockWallpaperItem> {

    public ClockAdapter(Context context, boolean showLock) {
        super(context, showLock);
    }

    @Override
    protected String getThumbnail(ClockWallpaperItem item) {
        return item.getThumbnail();
    }

    @Override
    protected boolean isLocked(ClockWallpaperItem item) {
        return item.isHasLock();
    }
}
