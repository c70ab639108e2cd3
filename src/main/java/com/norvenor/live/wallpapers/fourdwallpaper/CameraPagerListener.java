/*
 * Shows or hides the camera preview's left and right arrows from the pager's scroll position. Only
 * onPageScrolled acts, and it writes directly to the activity's public arrow views.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CameraPagerListener implements ViewPager.OnPageChangeListener {
    public final CameraPreviewActivity activity;

    public CameraPagerListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires repeatedly while dragging, with position set to the leftmost
        // visible page, so the arrows update mid-swipe. Position 0 leaves the right arrow as it
        // was, position 2 leaves the left arrow as it was, and higher positions change nothing.
        if (position == 0) {
            activity.leftArrow.setVisibility(View.GONE);
        } else if (position == 1) {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
