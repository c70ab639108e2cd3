/*
 * Robolectric tests of remote and local push handling. The fields take the application and its
 * notification and alarm services once per test instance. Robolectric shadows then expose posted
 * notifications, scheduled alarms and the intents saved inside PendingIntents. Remote messages are
 * built from data bundles and passed straight to FCMService.onMessageReceived. Local pushes are
 * intents passed straight to LocalPushReceiver.onReceive. Most tests first wait for the remote
 * config to load, because the push schedule and switches are read from it.
 */
package com.norvenor.live.wallpapers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.ProcessReset;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.RemoteConfigManager;
import com.taldatec.firebase.FCMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import testserver.TestServer;

public class PushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private static long subscriptions() {
        // Counts the "add mTopic" lines logged under the remote-push tag, one per subscription
        // attempt.
        return ShadowLog.getLogsForTag("remote-push").stream().filter(log -> log.msg.contains("add mTopic")).count();
    }

    @Test
    public void theActiveTopicIsSubscribedOnceAcrossStarts() throws Exception {
        waitFor(() -> subscriptions() == 1);
        // The marker file under push_topics is expected to exist after the first subscription.
        File marker = new File(app.getFilesDir(), "push_topics/com.depth.visual.wallpaper4d.active_users-gcm");
        assertTrue(marker.isFile());

        // Resetting the process and calling onCreate again simulates a new start. The subscription
        // count must stay at 1, so the stored marker prevents a second subscription.
        ProcessReset.reset();
        app.onCreate();
        waitFor(() -> true);
        assertEquals(1, subscriptions());
    }

    /**
     * image_url and big_image_url are added only when asked for, and both point at files on the
     * test server.
     */
    private static RemoteMessage message(String position, boolean withImage, boolean withBigImage) {
        Bundle data = new Bundle();
        data.putString("title", "New live wallpapers");
        data.putString("content", "Come and see");
        data.putString("item_position", position);
        if (withImage) {
            data.putString("image_url", TestServer.url() + "files/push_icon.png");
        }
        if (withBigImage) {
            data.putString("big_image_url", TestServer.url() + "files/4k.png");
        }
        return new RemoteMessage(data);
    }

    @Test
    public void aRemoteMessageBecomesANotificationThatOpensItsTab() {
        waitFor(() -> subscriptions() == 1);
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // A message without image_url must post no notification, even when it has a big image.
        service.onMessageReceived(message("push_live_click", false, true));
        waitFor(() -> true);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(message("push_live_click", true, true));
        // Remote notifications are posted under tag "fcm" and id 1025, so each new message
        // replaces the previous one.
        waitFor(() -> shadowOf(notifications).getNotification("fcm", 1025) != null);
        Notification withBigPicture = shadowOf(notifications).getNotification("fcm", 1025);
        assertNotNull(withBigPicture.bigContentView);
        // a message without a big picture has no expanded view, not the last message's
        service.onMessageReceived(message("push_live_click", true, false));
        // The test waits until a different Notification object sits under the same tag and id,
        // because the id alone cannot show that a replacement happened.
        waitFor(() -> shadowOf(notifications).getNotification("fcm", 1025) != withBigPicture);
        Notification notification = shadowOf(notifications).getNotification("fcm", 1025);
        assertNull(notification.bigContentView);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FourDActivity.class.getName(), open.getComponent().getClassName());
        // Opening the notification's intent is expected to select page 1 of the main activity and
        // cancel the notification.
        FourDActivity main = Robolectric.buildActivity(FourDActivity.class, open).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification("fcm", 1025));
    }

    private static Intent localPush(int index, boolean repeat) {
        return new Intent("LOCAL_PUSH_BROADCAST_ACTION").putExtra("LOCAL_PUSH_MSG_INDEX", index).putExtra("IS_REPEAT_PUSH", repeat);
    }

    /** The scheduled local pushes by message index. */
    private Map<Integer, ShadowAlarmManager.ScheduledAlarm> scheduledPushes() {
        // Keys alarms by their message index, using -1 when the extra is missing. A later alarm
        // with the same index overwrites the earlier entry.
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> pushes = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            pushes.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("LOCAL_PUSH_MSG_INDEX", -1), alarm);
        }
        return pushes;
    }

    @Test
    public void theRemoteConfigSchedulesLocalPushesThatRepeat() {
        waitFor(() -> RemoteConfigManager.instance.configItem != null);
        // intervals 30, 120 and 1440 minutes: messages 0 and 1 once, then the chain from message 2
        long now = System.currentTimeMillis();
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> pushes = scheduledPushes();
        assertEquals(Set.of(0, 1, 2), pushes.keySet());
        pushes.forEach((index, alarm) -> {
            // Only message 2 carries the repeat flag.
            assertEquals(index == 2, shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("IS_REPEAT_PUSH", false));
            // Message 1, for example, is expected 120 × 60000 = 7,200,000 ms from now.
            assertEquals(new long[]{30, 120, 1440}[index] * 60000L, alarm.triggerAtTime - now, 60000L);
        });

        LocalPushReceiver receiver = new LocalPushReceiver();
        // A one-off push of message 5 posts exactly one notification with that message's title and
        // logs its show event.
        receiver.onReceive(app, localPush(5, false));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Clock wallpapers", shownTitle());
        assertTrue(events().contains("push_third_show"));

        // a repeat push schedules the next message after the last interval, in the chain's place
        long before = System.currentTimeMillis();
        // Message 3 replaces message 2 in the schedule, at least 1440 × 60000 = 86,400,000 ms
        // later, and 3 is stored as the repeat index.
        receiver.onReceive(app, localPush(2, true));
        pushes = scheduledPushes();
        assertEquals(Set.of(0, 1, 3), pushes.keySet());
        assertTrue(shadowOf(pushes.get(3).operation).getSavedIntent().getBooleanExtra("IS_REPEAT_PUSH", false));
        assertTrue(pushes.get(3).triggerAtTime >= before + 1440 * 60000L);
        assertEquals(3, AppPrefs.getInstance().prefs.getInt("REPEAT_PUSH_MSG_INDEX", 0));
    }

    private String shownTitle() {
        // Local pushes are read from notification id 1. A later local push reuses that id, so this
        // returns the latest title, or null if none was posted.
        Notification shown = shadowOf(notifications).getNotification(1);
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void localPushesLogTheirRankAndTheTapOpensTheLink() {
        waitFor(() -> RemoteConfigManager.instance.configItem != null);
        LocalPushReceiver receiver = new LocalPushReceiver();
        // Message 4 and then message 0 are shown in turn, each logging its own show event.
        receiver.onReceive(app, localPush(4, false));
        waitFor(() -> "Live wallpapers".equals(shownTitle()));
        receiver.onReceive(app, localPush(0, false));
        waitFor(() -> "New 3D wallpapers".equals(shownTitle()));
        assertTrue(events().contains("push_second_show") && events().contains("push_frist_show"));

        // Passing the notification's saved content intent back to the receiver simulates a tap.
        // The tap must open the message's link with ACTION_VIEW and log the click event.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        receiver.onReceive(app, tap);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestServer.url() + "files/game.html", view.getDataString());
        assertTrue(events().contains("push_frist_click"));
    }

    @Test
    public void withPushesSwitchedOffNothingIsShown() {
        // Also waits for incentive_ad_watching_quit to turn true, so the config's switches have
        // loaded before push_H5 is turned off.
        waitFor(() -> RemoteConfigManager.instance.configItem != null && GrayStatus.incentive_ad_watching_quit);
        GrayStatus.push_H5 = false;
        // With push_H5 off, even a repeat push must show nothing, log nothing and leave no stored
        // repeat index.
        new LocalPushReceiver().onReceive(app, localPush(2, true));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(events().contains("push_third_show"));
        assertFalse(AppPrefs.getInstance().prefs.contains("REPEAT_PUSH_MSG_INDEX"));
    }
}
