/*
 * Checks that the app-open ad, seen as the "open_ads_show" event, appears only when FourDActivity
 * returns after the whole app has been in the background. It must not appear on first launch, or
 * when the screen comes back from another screen of the app. The lifecycle calls are made in the
 * order Android makes them when one activity covers another.
 */
package com.norvenor.live.wallpapers.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class AppOpenManagerTest extends AppTestCase {

    @Test
    public void theAppOpenAdShowsOnAReturnFromTheBackgroundOnly() {
        ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class).setup();
        // Runs posted start-up work before checking that no ad was shown on first launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events().contains("open_ads_show"));

        // a preview covers the main screen, then closes
        controller.pause();
        // Pause, start of the preview, stop of the main screen, then on return the preview's
        // pause, main's restart and resume, and the preview's stop. At every moment one activity
        // is started, so the app never goes to the background.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockPreviewActivity.class)
                .putExtra("wallpaper", new ClockWallpaperItem());
        ActivityController<ClockPreviewActivity> preview = Robolectric.buildActivity(ClockPreviewActivity.class, intent).setup();
        controller.stop();
        preview.pause();
        controller.restart().resume();
        preview.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events().contains("open_ads_show"));

        // With no other activity open, the stop leaves nothing started, which is a trip to the
        // background, and restart then resume is the return.
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // frequency must be exactly 1, which also rules out the ad being shown twice for one
        // return.
        assertEquals(1, Collections.frequency(events(), "open_ads_show"));
    }
}
