/*
 * Registers with the 3D wallpaper manager as its callback and holds a reference to
 * ThreeDPreViewActivity. It declares no methods of its own.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;

public final class ThreeDCallback implements Wallpaper3DManager.ManagerCallback {
    public final ThreeDPreViewActivity activity;

    public ThreeDCallback(ThreeDPreViewActivity activity) {
        this.activity = activity;
    }
}
