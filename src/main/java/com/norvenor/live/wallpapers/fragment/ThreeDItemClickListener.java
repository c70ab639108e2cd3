/*
 * Handles a tap in the 3D wallpaper grid. It logs click events and records the tapped position on
 * ThreeDWallpaperFragment. Then it either shows the rewarded-ad dialog for a locked item or opens
 * the preview at once.
 */
package com.norvenor.live.wallpapers.fragment;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class ThreeDItemClickListener implements BaseWallpaperAdapter.OnItemClickListener {
    public final ThreeDWallpaperFragment fragment;

    public ThreeDItemClickListener(ThreeDWallpaperFragment threeDWallpaperFragment) {
        fragment = threeDWallpaperFragment;
    }

    @Override
    public final void onItemClick(int position, int index, Object obj) {
        ThreeDWallpaperItem.DataBean dataBean = (ThreeDWallpaperItem.DataBean) obj;
        EventTracker.getInstance().logEvent("img_3d_click");
        EventTracker.getInstance().logEvent("click_3d_img_" + dataBean.getId());
        // The fragment's reward callback reads this adapter position to find the bean it unlocks
        // and previews.
        fragment.selectedPosition = position;
        // The title event is logged only when index is 100 or less.
        if (index <= 100) {
            EventTracker.getInstance().logEvent("wallpaper_thumbnail_click_" + dataBean.getTitle());
        }
        EventTracker.getInstance().logEvent("img_all_click");
        // Any one failing condition sends the item straight to openPreview. These are: ads off, no
        // lock, no reward dialog, or reward ads disabled.
        if (GrayStatus.ad_on && dataBean.hasLock() && fragment.rewardDialog != null && GrayStatus.fourdwb_reward_ads) {
            AdManager.getInstance().preload();
            AdConfig.getInstance().preload();
            // Whichever update_frequency branch runs, the dialog shows the same prompt text.
            if (GrayStatus.update_frequency && index % 2 == 0) {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else if (GrayStatus.update_frequency) {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else {
                fragment.rewardDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            }
            EventTracker.getInstance().logEvent("three_d_popup_show");
        } else {
            // index is passed to ThreeDPreViewActivity as its "position" extra.
            fragment.openPreview(index, dataBean);
        }
    }
}
