/*
 * Handles a tap on a tab's view. It logs an analytics event chosen by the integer stored in the
 * view's tag, then selects the tab this listener was built for.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class TabClickListener implements View.OnClickListener {
    public final TabLayout.Tab tab;

    public TabClickListener(TabLayout.Tab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer. Any other type throws ClassCastException, and a null tag
        // throws NullPointerException on unboxing, before anything is logged or selected.
        int category = (int) v.getTag();
        EventTracker tracker = EventTracker.getInstance();
        switch (category) {
            case -1:
                tracker.logEvent("cate_click");
                break;
            case 1:
                tracker.logEvent("live_click");
                break;
            case 2:
                tracker.logEvent("fourk_click");
                break;
            case 0:
                tracker.logEvent("three_d_click");
                break;
            case 3:
                tracker.logEvent("clock_click");
                break;
        }
        // The tab is selected after logging and for every tag value, including values with no
        // event such as 4.
        tab.select();
    }
}
