/*
 * Shows DrawerLabelBean.DataBean categories in item_category cells, each with a thumbnail and its
 * cate_name as caption, and never a lock.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;

import com.depth.visual.wallpaper4d.R;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

/**
 * One row of the category tab: a category per item, with its name.
 */
public class WallpaperAdapter extends BaseWallpaperAdapter<DrawerLabelBean.DataBean> {

    public WallpaperAdapter(Context context, boolean showLock) {
        super(context, showLock);
    }

    @Override
    protected String getThumbnail(DrawerLabelBean.DataBean item) {
        return item.getThumbnail();
    }

    @Override
    protected boolean isLocked(DrawerLabelBean.DataBean item) {
        // Always false, so showLock has no effect on this list.
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_category;
    }

    @Override
    protected String getName(DrawerLabelBean.DataBean item) {
        // cate_name fills tv_name; a null name would hide it.
        return item.getCate_name();
    }
}
