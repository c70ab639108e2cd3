package com.norvenor.live.wallpapers.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class AppOpenManagerTest extends AppTestCase {

    @Test
    public void theAppOpenAdShowsOnAReturnFromTheBackgroundOnly() {
        ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events().contains("open_ads_show"));

        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events(), "open_ads_show"));
    }
}
