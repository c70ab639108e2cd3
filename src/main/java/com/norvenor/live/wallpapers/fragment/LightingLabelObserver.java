/*
 * Resets the lighting list when the drawer's selected label is of type "lighting". It clears the
 * grid, goes back to page 0, leaves cache paging, switches the fragment to same-category mode for
 * the label's category, and requests the first page.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class LightingLabelObserver implements Observer<DrawerLabelBean.DataBean> {
    public final LightingFragment fragment;

    public LightingLabelObserver(LightingFragment lightingFragment) {
        fragment = lightingFragment;
    }

    @Override
    public final void onChanged(DrawerLabelBean.DataBean dataBean) {
        // Labels of any other type are ignored. It also does nothing until the fragment's recycler
        // view exists.
        if (dataBean.getW_type().equals("lighting") && fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
            fragment.adapter.setData(Collections.emptyList());
            // The page must be reset before requestPage runs, because the request is built from
            // the page number.
            fragment.page = 0;
            fragment.usingCache = false;
            fragment.sameTypeMode = true;
            fragment.sameTypeId = dataBean.getCate_id();
            fragment.recyclerView.setHasLoadAll(false);
            fragment.requestPage();
        }
    }
}
