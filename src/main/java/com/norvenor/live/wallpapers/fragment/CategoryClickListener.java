/*
 * Handles a tap on a category in CategoryFragment. It publishes the chosen category to the
 * fragment's view model, moves the main pager to the page for that wallpaper type, and logs a
 * per-category analytics event.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class CategoryClickListener implements BaseWallpaperAdapter.OnItemClickListener {
    public final CategoryFragment owner;

    public CategoryClickListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int type, int position, Object data) {
        // data must be a DrawerLabelBean.DataBean; any other object throws ClassCastException.
        DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) data;
        owner.viewModel.selected.setValue(bean);
        FourDActivity activity = owner.activity;
        // Switch to the page that shows this wallpaper type
        switch (bean.getW_type()) {
            case "3d":
                activity.viewPager.setCurrentItem(0);
                break;
            case "4k":
                activity.viewPager.setCurrentItem(2);
                break;
            case "lighting":
                activity.viewPager.setCurrentItem(1);
                break;
        }
        // Example: "Night Sky" becomes "night_sky", so a 4k bean logs cate_4k_night_sky.
        // toLowerCase uses the default locale.
        String categoryName = bean.getCate_name().toLowerCase().replace(" ", "_");
        // Unknown types log nothing, matching the page switch above.
        switch (bean.getW_type()) {
            case "3d":
                EventTracker.getInstance().logEvent(String.format("cate_3d_%s", categoryName));
                break;
            case "lighting":
                EventTracker.getInstance().logEvent(String.format("cate_live_%s", categoryName));
                break;
            case "4k":
                EventTracker.getInstance().logEvent(String.format("cate_4k_%s", categoryName));
                break;
        }
    }
}
