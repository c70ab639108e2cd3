package com.norvenor.live.wallpapers.utils.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvenor.live.wallpapers.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackReceiverTest extends AppTestCase {

    @Test
    public void anEventBroadcastIsLoggedAndOneWithoutItIgnored() {
        int before = events().size();
        Intent event = new Intent("com.taldatec.core.ad.track").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(event.putExtra("event", "sdk_reward_shown"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.track"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, events().size());
        assertEquals("sdk_reward_shown", events().get(events().size() - 1));
    }
}
