/*
 * Switches FourDActivity's pager to its settings page. It scans fragmentList for the first
 * SettingFragment, swaps the header, and moves viewPager to that index. If the list holds no
 * SettingFragment, the click does nothing.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.fragment.SettingFragment;

/**
 * The settings icon: opens the settings page with its header (title and back arrow instead of the
 * icon); back puts the header and page 0 back.
 */
public final class FourDSettingClickListener implements View.OnClickListener {
    public final FourDActivity activity;

    public FourDSettingClickListener(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The index is found by type, so the settings page may sit at any position in the list.
        for (int i = 0; i < activity.fragmentList.size(); i++) {
            if (activity.fragmentList.get(i) instanceof SettingFragment) {
                activity.ivItemSetting.setVisibility(View.GONE);
                activity.tvTitle.setText(activity.getString(R.string.tab_setting));
                activity.ivSettingBack.setVisibility(View.VISIBLE);
                activity.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
