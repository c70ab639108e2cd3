/*
 * Gives every app test a freshly started app plus helpers that reach the shared ContentServer
 * through TestServer, switch the shadow network on or off, read events logged under
 * EventTracker.TAG and drive the main looper. Network answers are delivered on the main looper, so
 * waitFor is the way tests see them: it idles the looper and sleeps in turns until a condition
 * holds or 10 seconds pass. reports and events read state that builds up during a test. Tests use
 * them to count how many times a given error was posted or an event was logged.
 */
package com.norvenor.live.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import testserver.TestServer;

/**
 * A test of the app as it starts (MyApp), against the content server stand-in.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    /** The phone has its storage, as the wallpaper tabs need. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected static ContentServer server() {
        // TestServer classes are kept out of the sandbox class loader by AppTestRunner, so every
        // test reaches the same ContentServer instance here.
        return TestServer.get();
    }

    /** How many feedback posts the server got with this email field (the app's error reports). */
    protected static int reports(String email) {
        // Counts exact matches only; a post with no email field gives null and is not counted, so
        // posts email X, Y, X and email X give 2.
        int count = 0;
        for (Map<String, String> feedback : server().feedback) {
            count += email.equals(feedback.get("email")) ? 1 : 0;
        }
        return count;
    }

    /** Takes the server down until the next test. */
    protected static void serverDown() {
        // The server comes back when AppTestRunner calls TestServer.ensureUp before the next test,
        // or earlier if a test calls ensureUp itself.
        TestServer.stop();
    }

    /** Connects or disconnects the phone's network. */
    @SuppressWarnings("deprecation")
    protected static void setNetwork(boolean up) {
        // A null active network makes the shadow report no connection; up installs a connected
        // Wi-Fi NetworkInfo.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The events the app logged through EventTracker, oldest first. */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        // Keeps only the message text of each log line, in the order ShadowLog captured them, so
        // callers match events by exact name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventTracker.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /** Waits for the server's switches, which set incentive_ad_watching_quit, to arrive. */
    protected static void waitForSwitches() {
        // ProcessReset puts GrayStatus fields back to their class-load values before each test, so
        // this waits on this test's switches rather than a value left by an earlier test.
        waitFor(() -> GrayStatus.incentive_ad_watching_quit);
    }

    /** Runs the main looper until the condition holds (network answers arrive there), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is fixed once, so the whole wait, not each pass, is capped at 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a condition that never holds fails with "timed out"
            // instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background network threads time to post their answers
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is wrapped in an unchecked exception so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        // Runs once more after the condition holds, to drain tasks posted by the same answer; with
        // () -> true the loop is skipped and only this drain runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
