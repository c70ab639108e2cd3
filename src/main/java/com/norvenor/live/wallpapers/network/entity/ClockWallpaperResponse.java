package com.norvenor.live.wallpapers.network.entity;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

/**
 * A page of clock wallpapers.
 */
public class ClockWallpaperResponse extends ListBean<ClockWallpaperItem> {
}
