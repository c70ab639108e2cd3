/*
 * When the drawer's selected label is of type "3d", switches ThreeDWallpaperFragment to that
 * label's category. It clears the grid, resets paging, and turns off cache mode. With isSameType
 * set, requestWallpapers fetches page 1 of the category from SameTypeRequest.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class ThreeDLabelObserver implements Observer<DrawerLabelBean.DataBean> {
    public final ThreeDWallpaperFragment fragment;

    public ThreeDLabelObserver(ThreeDWallpaperFragment threeDFragment) {
        fragment = threeDFragment;
    }

    @Override
    public final void onChanged(DrawerLabelBean.DataBean dataBean) {
        // The recycler view is null before onActivityCreated, and also when storage was not
        // mounted. In both cases the label is ignored.
        if (dataBean.getW_type().equals("3d") && fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
            fragment.adapter.setData(Collections.emptyList());
            fragment.page = 0;
            fragment.loadedFromCache = false;
            fragment.isSameType = true;
            fragment.cateId = dataBean.getCate_id();
            // Clearing hasLoadAll lets the new category load more pages, even if the old list had
            // reached its end.
            fragment.recyclerView.setHasLoadAll(false);
            fragment.requestWallpapers();
        }
    }
}
