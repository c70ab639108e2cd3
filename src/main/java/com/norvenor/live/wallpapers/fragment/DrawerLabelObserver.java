/*
 * Restarts the 4K list fragment's paging for a category when a drawer label of type "4k" is
 * selected, and ignores labels of any other type.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class DrawerLabelObserver implements Observer<DrawerLabelBean.DataBean> {
    public final FourKFragment listFragment;

    public DrawerLabelObserver(FourKFragment fourKFragment) {
        this.listFragment = fourKFragment;
    }

    @Override
    public final void onChanged(DrawerLabelBean.DataBean dataBean) {
        // The label must be non-null, and only an exact "4k" type string triggers a reload.
        if (dataBean.getW_type().equals("4k")) {
            RecyclerView recyclerView = listFragment.loadMoreRecycler;
            // Nothing is reset until the fragment's recycler view exists.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                listFragment.adapter.setData(Collections.emptyList());
                // Paging restarts at index zero with the cache and load-all flags cleared and
                // same-type mode on, so loadPage fetches the first page for the label's category
                // instead of appending to the old list.
                listFragment.pageIndex = 0;
                listFragment.loadedFromCache = false;
                listFragment.isSameTypeMode = true;
                listFragment.sameTypeId = dataBean.getCate_id();
                listFragment.loadMoreRecycler.setHasLoadAll(false);
                listFragment.loadPage();
            }
        }
    }
}
