/*
 * Logs a "feed_page_slide" event each time the attached list comes to rest;
 * BaseFragment.addScrollListener installs it.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;

public class FeedScrollListener extends RecyclerView.OnScrollListener {

    public FeedScrollListener(BaseFragment fragment) {

    }
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,  int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state is logged, so one drag followed by a fling counts once, when the
        // motion stops.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                AdEventTracker.getInstance().logEvent("feed_page_slide");
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }
}
