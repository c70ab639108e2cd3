/*
 * Receives the category response for CategoryFragment and writes it straight into that fragment's
 * views and adapters. It always hides the loading panel first. It then either fills the three
 * horizontal lists from the "3d", "lighting" and "4k" groups, or shows the failure panel. A
 * non-zero ret is routed through onFailure, so server errors and network errors end in the same
 * state.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;
import android.view.View;

import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;
import java.util.List;

public class CategoryCallback extends CommonCallback<DrawerLabelBean> {

    /**
     * The callback mutates this fragment's public fields, so its views and adapters must already
     * exist when the request is sent, as onActivityCreated and onClick ensure.
     */
    public final CategoryFragment fragment;

    public CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(DrawerLabelBean label) {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.GONE);
        if (label.getRet() == 0) {
            List<DrawerLabelBean.DataBean> recycler3d = label.getData("3d");
            // A missing group becomes an empty list, so that list is cleared instead of keeping
            // old items or passing null to the adapter.
            if (recycler3d == null) {
                recycler3d = Collections.emptyList();
            }
            fragment.adapter3d.setData(recycler3d);
            List<DrawerLabelBean.DataBean> recyclerLighting = label.getData("lighting");
            if (recyclerLighting == null) {
                recyclerLighting = Collections.emptyList();
            }
            fragment.adapterLighting.setData(recyclerLighting);
            List<DrawerLabelBean.DataBean> recycler4k = label.getData("4k");
            if (recycler4k == null) {
                recycler4k = Collections.emptyList();
            }
            fragment.adapter4k.setData(recycler4k);
        } else {
            onFailure(new Throwable(), false);
        }
    }

    @Override
    public void onFailure(Throwable error, boolean requestFailed) {
        Log.d(CategoryFragment.TAG, "onFailure: drawer layout label");
        // Only the failure panel stays visible, so the reload button can send the request again.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.VISIBLE);
    }
}
