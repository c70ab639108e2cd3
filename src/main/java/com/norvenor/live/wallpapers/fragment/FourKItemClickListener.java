/*
 * Handles a tap on an item in the 4K wallpaper grid. It logs click events, stores the tapped
 * position on the FourKFragment, and then either shows the unlock dialog or opens the preview
 * right away. The choice depends on the item's lock flag, the GrayStatus switches, and whether the
 * fragment has an unlock dialog. A content event is logged after either branch.
 */
package com.norvenor.live.wallpapers.fragment;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class FourKItemClickListener implements BaseWallpaperAdapter.OnItemClickListener {
    public final FourKFragment fragment;

    public FourKItemClickListener(FourKFragment fourKFragment) {
        fragment = fourKFragment;
    }

    @Override
    public final void onItemClick(int position, int index, Object obj) {
        FourKWallpaperItem.DataBean dataBean = (FourKWallpaperItem.DataBean) obj;
        EventTracker.getInstance().logEvent("img_4k_click");
        EventTracker.getInstance().logEvent("click_4k_img_" + dataBean.getId());
        // The fragment keeps this position so that later code can find the item that was tapped.
        fragment.currentPosition = position;
        // The thumbnail event with the title is logged only for positions 0 through 100, so a tap
        // at position 101 skips it.
        if (position <= 100) {
            EventTracker.getInstance().logEvent("wallpaper_4k_thumbnail_click_" + dataBean.getTitle());
        }
        EventTracker.getInstance().logEvent("img_all_click");
        // All four conditions must hold: ads on, item locked, dialog present, and reward ads
        // enabled. If any one fails, the item opens directly.
        if (GrayStatus.ad_on && dataBean.hasLock() && fragment.unlockDialog != null && GrayStatus.fourdwb_reward_ads) {
            // Both ad sources are preloaded before the prompt is shown. This gives the ad time to
            // load while the user reads the dialog.
            AdManager.getInstance().preload();
            AdConfig.getInstance().preload();
            // Whichever update_frequency branch runs, the dialog shows the same prompt text.
            if (GrayStatus.update_frequency && index % 2 == 0) {
                fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else if (GrayStatus.update_frequency) {
                fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            } else {
                fragment.unlockDialog.showNormal(fragment.getString(R.string.add_this_wallpaper_to_phone));
            }
            EventTracker.getInstance().logEvent("fourk_popup_show");
        } else {
            fragment.openPreview(index, dataBean);
        }
        // This content event is logged for locked and unlocked items alike.
        AdEventTracker.getInstance().logContentEvent(fragment.getString(R.string.fb_content_event_decription));
    }
}
