/*
 * Handles taps on lighting wallpapers in LightingFragment. It logs the click, records the tapped
 * position on the fragment, then shows the rewarded-ad prompt for a locked item or opens the
 * preview directly. Content and total-click events are logged for every tap either way.
 */
package com.norvenor.live.wallpapers.fragment;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class LightingClickListener implements BaseWallpaperAdapter.OnItemClickListener {

    public final LightingFragment fragment;

    public LightingClickListener(LightingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, int realPosition, Object data) {
        // The adapter must pass a LightingWallpaperItem.DataBean; any other type throws
        // ClassCastException here.
        LightingWallpaperItem.DataBean bean = (LightingWallpaperItem.DataBean) data;
        EventTracker.getInstance().logEvent("img_live_click");
        EventTracker.getInstance().logEvent("click_lighting_img_" + bean.getId());
        // Stored before branching so the reward flow can later find the tapped item.
        fragment.clickedPosition = position;
        // Locked wallpapers ask the user to watch a rewarded ad first
        if (GrayStatus.ad_on && bean.hasLock() && fragment.rewardDialog != null && GrayStatus.fourdwb_reward_ads) {
            // Both ad sources start preloading when the prompt appears, before the user accepts.
            AdManager.getInstance().preload();
            AdConfig.getInstance().preload();
            boolean updateFrequency = GrayStatus.update_frequency;
            if (updateFrequency && realPosition % 2 == 0) {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else if (updateFrequency) {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            }
            EventTracker.getInstance().logEvent("live_popup_show");
        } else {
            // Reached for unlocked items, and also for locked ones whenever ads are off, reward
            // ads are off or the fragment has no reward dialog.
            fragment.openPreview(realPosition, bean);
        }
        // Logged for every tap, whether the prompt or the preview was shown.
        AdEventTracker.getInstance().logContentEvent(fragment.getString(R.string.fb_content_event_decription));
        EventTracker.getInstance().logEvent("img_all_click");
    }
}
