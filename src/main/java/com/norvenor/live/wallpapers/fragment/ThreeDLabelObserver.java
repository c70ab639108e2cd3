package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

/**
 * A "3d" drawer label clears the list and reloads page 0 in same-type mode for that label's
 * category.
 */
public final class ThreeDLabelObserver implements Observer {
    public final ThreeDWallpaperFragment fragment;

    public ThreeDLabelObserver(ThreeDWallpaperFragment threeDFragment) {
        fragment = threeDFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ThreeDWallpaperFragment threeDRealFragment = this.fragment;
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) obj;
        // Labels that arrive before onActivityCreated found the views are ignored.
        if (dataBean.getW_type().equals("3d") && threeDRealFragment.recyclerView != null) {
            threeDRealFragment.recyclerView.scrollToPosition(0);
            threeDRealFragment.adapter.setData(Collections.emptyList());
            threeDRealFragment.page = 0;
            threeDRealFragment.loadedFromCache = false;
            // Neither this nor onRefresh clears isSameType, so the category stays in effect across
            // refreshes.
            threeDRealFragment.isSameType = true;
            threeDRealFragment.cateId = dataBean.getCate_id();
            threeDRealFragment.recyclerView.setHasLoadAll(false);
            threeDRealFragment.requestWallpapers();
        }
    }
}
