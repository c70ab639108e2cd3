package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;
import java.util.Objects;

/**
 * Reacts to a drawer label selection. Only labels with type "4k" affect FourKFragment.
 */
public final class DrawerLabelObserver implements Observer {
    public final FourKFragment listFragment;

    public DrawerLabelObserver(FourKFragment livePreviewActivity) {
        this.listFragment = livePreviewActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        FourKFragment fourKFragment = this.listFragment;
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) obj;
        Objects.requireNonNull(fourKFragment);
        // getW_type() must not be null, or equals throws NullPointerException.
        if (dataBean.getW_type().equals("4k")) {
            RecyclerView recyclerView = fourKFragment.loadMoreRecycler;
            // Skipped when the list view does not exist yet. Otherwise paging restarts at page 0
            // for the chosen category, without the cache, and the first page loads.
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                fourKFragment.adapter.setData(Collections.emptyList());
                fourKFragment.pageIndex = 0;
                fourKFragment.loadedFromCache = false;
                fourKFragment.isSameTypeMode = true;
                fourKFragment.sameTypeId = dataBean.getCate_id();
                fourKFragment.loadMoreRecycler.setHasLoadAll(false);
                fourKFragment.loadPage();
            }
        }
    }
}
