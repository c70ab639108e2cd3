package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

/**
 * A "lighting" drawer label clears the list and reloads page 0 in same-type mode for that label's
 * category.
 */
public final class LightingLabelObserver implements Observer {
    public final LightingFragment fragment;

    public LightingLabelObserver(LightingFragment lightingFragment) {
        fragment = lightingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        LightingFragment lightingRealFragment = this.fragment;
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) obj;
        // Labels that arrive before the views exist are ignored.
        if (dataBean.getW_type().equals("lighting") && lightingRealFragment.recyclerView != null) {
            lightingRealFragment.recyclerView.scrollToPosition(0);
            lightingRealFragment.adapter.setData(Collections.emptyList());
            lightingRealFragment.page = 0;
            lightingRealFragment.usingCache = false;
            lightingRealFragment.sameTypeMode = true;
            lightingRealFragment.sameTypeId = dataBean.getCate_id();
            lightingRealFragment.recyclerView.setHasLoadAll(false);
            lightingRealFragment.requestPage();
        }
    }
}
