/*
 * Base class for the wallpaper fragments, giving a typed lookup into the fragment's root view and
 * a helper that attaches a FeedScrollListener to a list.
 */
package com.norvenor.live.wallpapers.fragment;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFragment extends Fragment {

    /**
     * The cast targets whatever view type the caller assigns to. Before onCreateView has produced
     * a root view the lookup throws; the trace is printed and null is returned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        try {
            return (T) getView().findViewById(viewId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new FeedScrollListener(this));
    }
}
