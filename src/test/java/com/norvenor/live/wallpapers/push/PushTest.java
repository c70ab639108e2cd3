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

import testserver.TestServer;

public class PushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private static long subscriptions() {
        return ShadowLog.getLogsForTag("remote-push").stream().filter(log -> log.msg.contains("add mTopic")).count();
    }

    @Test
    public void theActiveTopicIsSubscribedOnceAcrossStarts() throws Exception {
        waitFor(() -> subscriptions() == 1);
        File marker = new File(app.getFilesDir(), "push_topics/com.depth.visual.wallpaper4d.active_users-gcm");
        assertTrue(marker.isFile());

        ProcessReset.reset();
        app.onCreate();
        waitFor(() -> true);
        assertEquals(1, subscriptions());
    }

    private static RemoteMessage message(String position, boolean withImage) {
        Bundle data = new Bundle();
        data.putString("title", "New live wallpapers");
        data.putString("content", "Come and see");
        data.putString("item_position", position);
        if (withImage) {
            data.putString("image_url", TestServer.url() + "files/push_icon.png");
            data.putString("big_image_url", TestServer.url() + "files/4k.png");
        }
        return new RemoteMessage(data);
    }

    @Test
    public void aRemoteMessageBecomesANotificationThatOpensItsTab() {
        waitFor(() -> subscriptions() == 1);
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(message("push_live_click", false));
        waitFor(() -> true);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(message("push_live_click", true));
        waitFor(() -> shadowOf(notifications).getNotification("fcm", 1025) != null);
        Notification notification = shadowOf(notifications).getNotification("fcm", 1025);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FourDActivity.class.getName(), open.getComponent().getClassName());
        FourDActivity main = Robolectric.buildActivity(FourDActivity.class, open).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification("fcm", 1025));
    }

    private static Intent localPush(int index, boolean repeat) {
        return new Intent("LOCAL_PUSH_BROADCAST_ACTION").putExtra("LOCAL_PUSH_MSG_INDEX", index).putExtra("IS_REPEAT_PUSH", repeat);
    }

    @Test
    public void theRemoteConfigSchedulesLocalPushesThatRepeat() {
        waitFor(() -> RemoteConfigManager.instance.configItem != null);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(first);
        assertEquals(0, shadowOf(first.operation).getSavedIntent().getIntExtra("LOCAL_PUSH_MSG_INDEX", -1));

        LocalPushReceiver receiver = new LocalPushReceiver();
        receiver.onReceive(app, localPush(5, false));
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(events().contains("push_third_show"));

        long before = System.currentTimeMillis();
        receiver.onReceive(app, localPush(1, true));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        Intent repeat = shadowOf(next.operation).getSavedIntent();
        assertEquals(2, repeat.getIntExtra("LOCAL_PUSH_MSG_INDEX", -1));
        assertTrue(repeat.getBooleanExtra("IS_REPEAT_PUSH", false));
        assertTrue(next.triggerAtTime >= before + 1440 * 60000L);
        assertEquals(2, AppPrefs.getInstance().prefs.getInt("REPEAT_PUSH_MSG_INDEX", 0));
    }

    private String shownTitle() {
        Notification shown = shadowOf(notifications).getNotification(1);
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void localPushesLogTheirRankAndTheTapOpensTheLink() {
        waitFor(() -> RemoteConfigManager.instance.configItem != null);
        LocalPushReceiver receiver = new LocalPushReceiver();
        receiver.onReceive(app, localPush(4, false));
        waitFor(() -> "Live wallpapers".equals(shownTitle()));
        receiver.onReceive(app, localPush(0, false));
        waitFor(() -> "New 3D wallpapers".equals(shownTitle()));
        assertTrue(events().contains("push_second_show") && events().contains("push_frist_show"));

        Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        receiver.onReceive(app, tap);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestServer.url() + "files/game.html", view.getDataString());
        assertTrue(events().contains("push_frist_click"));
    }

    @Test
    public void withPushesSwitchedOffNothingIsShown() {
        waitFor(() -> RemoteConfigManager.instance.configItem != null && GrayStatus.incentive_ad_watching_quit);
        GrayStatus.push_H5 = false;
        new LocalPushReceiver().onReceive(app, localPush(2, true));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(events().contains("push_third_show"));
        assertFalse(AppPrefs.getInstance().prefs.contains("REPEAT_PUSH_MSG_INDEX"));
    }
}
