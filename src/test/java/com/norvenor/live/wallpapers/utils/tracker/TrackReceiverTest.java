/*
 * Checks the ad-track receiver by sending two broadcasts on its action: one addressed to the app's
 * package that carries an event extra, and one with no extra. After the main looper runs them, the
 * event must be recorded once and the "receive from sdk" log written once, so the broadcast
 * without the extra produced neither.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvenor.live.wallpapers.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class TrackReceiverTest extends AppTestCase {

    @Test
    public void anEventBroadcastIsLoggedAndOneWithoutItIgnored() {
        Intent event = new Intent("com.taldatec.core.ad.track").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(event.putExtra("event", "sdk_reward_shown"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.track"));
        // Broadcast receivers run on the main looper, so nothing has been received until it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(events(), "sdk_reward_shown"));
        assertEquals(1, ShadowLog.getLogsForTag("ad-request").stream().filter(log -> log.msg.startsWith("receive from sdk")).count());
    }
}
