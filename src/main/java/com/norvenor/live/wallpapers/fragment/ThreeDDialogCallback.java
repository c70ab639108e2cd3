/*
 * Holds a ThreeDWallpaperFragment reference so that it can be the TipsListener of its
 * SensorTipsDialog.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;

public final class ThreeDDialogCallback implements SensorTipsDialog.TipsListener {
    public final ThreeDWallpaperFragment fragment;

    public ThreeDDialogCallback(ThreeDWallpaperFragment threeDWallpaperFragment) {
        fragment = threeDWallpaperFragment;
    }
}
