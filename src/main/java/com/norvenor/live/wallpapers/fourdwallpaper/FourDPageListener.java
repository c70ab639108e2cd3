/*
 * Reacts to a page being selected on the main pager. It asks both ad singletons to preload, then
 * logs an analytics event named after the page. The codes 0 three_d, 1 live, 2 fourk, 3 clock and
 * -1 cate are the same ones TabClickListener reads from tab tags, and the page numbers match those
 * set by CategoryClickListener.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public class FourDPageListener implements ViewPager.OnPageChangeListener {
    public FourDPageListener(FourDActivity activity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        EventTracker tracker = EventTracker.getInstance();
        if ((position >= 0) || (position < 4)) {
            Log.d("FourDActivity", "onPageSelected: " + position);
            AdManager.getInstance().preload();
            AdConfig.getInstance().preload();
        }

        // Positions without a case, such as 4 or higher, log nothing, but they still reach the
        // preload above.
        switch (position) {
            case 0:
                tracker.logEvent("three_d_show");
                break;
            case 2:
                tracker.logEvent("fourk_show");
                break;
            case 1:
                tracker.logEvent("live_show");
                break;
            case -1:
                tracker.logEvent("cate_show");
                break;
            case 3:
                tracker.logEvent("clock_show");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
