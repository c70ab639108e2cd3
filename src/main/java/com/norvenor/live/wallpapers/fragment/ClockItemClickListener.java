/*
 * Handles taps on clock wallpaper items. It records the tapped index on the fragment and logs a
 * click event. It then either opens the preview straight away or, for a locked item when all the
 * ad switches allow it, preloads ads and shows the fragment's unlock dialog. The fragment's
 * pendingPosition is written before either path is taken, so it is set even when the preview opens
 * directly.
 */
package com.norvenor.live.wallpapers.fragment;

import com.depth.visual.wallpaper4d.R;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class ClockItemClickListener implements BaseWallpaperAdapter.OnItemClickListener {
    public final ClockFragment fragment;

    public ClockItemClickListener(ClockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int index, int position, Object object) {
        ClockWallpaperItem clockWallpaperItem = (ClockWallpaperItem) object;
        fragment.pendingPosition = index;
        EventTracker.getInstance().logEvent("img_clock_click");
        // The preview opens directly if any one of these holds: ads are off, the item has no lock,
        // the fragment has no unlock dialog, or rewarded ads are off. Only a locked item with
        // every switch on reaches the dialog.
        if (!GrayStatus.ad_on || !clockWallpaperItem.isHasLock()
                || fragment.unlockDialog == null || !GrayStatus.fourdwb_reward_ads) {
            fragment.openPreview(clockWallpaperItem);
            return;
        }
        // Both ad sources are preloaded before the dialog appears, so loading can start while the
        // user decides whether to unlock.
        AdManager.getInstance().preload();
        AdConfig.getInstance().preload();
        if (GrayStatus.update_frequency && position % 2 == 0) {
            fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
        } else {
            if (GrayStatus.update_frequency) {
                fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else {
                fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            }
        }
        EventTracker.getInstance().logEvent("clock_popup_show");
    }
}
