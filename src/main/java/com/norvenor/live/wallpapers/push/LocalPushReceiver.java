/*
 * Handles two broadcasts: one shows a local push notification picked from a message list stored as
 * JSON in preferences, and one opens the link of a tapped notification. On the show path, the
 * intent's index is wrapped into the list and the notification is built by one of three routes,
 * depending on which image URL the message has. An event is then logged, and for repeat pushes the
 * next alarm is scheduled with the index advanced by one. Both paths classify their events by the
 * same index and repeat extras.
 */
package com.norvenor.live.wallpapers.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.push.PushIconTarget;
import com.norvenor.live.wallpapers.push.PushNotificationHelper;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.LocalPushMessageListType;
import com.norvenor.live.wallpapers.utils.PushIntervalListType;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.List;

/**
 * <pre>
 *     desc   : 本地通知栏
 * </pre>
 */
public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if ("LOCAL_PUSH_BROADCAST_ACTION".equals(intent.getAction())) {
            final int androidVersion = Build.VERSION.SDK_INT;

            // 推送开关
            if (!GrayStatus.push_H5) {
                return;
            }

            // 获取本地存储数据
            AppPrefs appPrefs = AppPrefs.getInstance();
            // The list is re-read on every broadcast. If the key is missing or the list is empty,
            // the method returns before any notification, event or rescheduling.
            String messageJson = appPrefs.prefs.getString("local_push_message_data", null);
            Gson gson = new Gson();
            List<LocalPushMessage> localPushMessageList = gson.fromJson(messageJson, new LocalPushMessageListType(appPrefs).getType());
            if (CollectionUtils.isEmpty(localPushMessageList)) {
                return;
            }

            // 获取intent中传递的重复推送信息
            final boolean isRepeatPush = intent.getBooleanExtra("IS_REPEAT_PUSH", false);
            // The index wraps so that repeat pushes keep cycling through the list. With 3 messages
            // and msgIndex 5, index is 5 % 3 = 2; an index below the size is used unchanged.
            final int msgIndex = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0);

            // 轮循
            int index = msgIndex >= localPushMessageList.size() ?
                    msgIndex % localPushMessageList.size() : msgIndex;

            LocalPushMessage localPushMessage = localPushMessageList.get(index);
            // 展示通知
            if (localPushMessage != null) {
                // An icon URL takes precedence. Glide loads it asynchronously as a bitmap and
                // hands it to PushIconTarget with the message, repeat flag and index, so on this
                // route nothing is posted within this call.
                if(!TextUtils.isEmpty(localPushMessage.getIcon_url())){
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                    requestBuilder.load(localPushMessage.getIcon_url());
                    requestBuilder.into(new PushIconTarget(localPushMessage, context, isRepeatPush, index));
                } else if(!TextUtils.isEmpty(localPushMessage.getPreview_url())) {
                    // With no icon but a preview URL, PushNotificationHelper builds and posts the
                    // notification.
                    PushNotificationHelper.showPreviewNotification(context, isRepeatPush, index, localPushMessage);
                } else {
                    // With neither image, a plain text notification is built, and its channel id
                    // and name are both the app name.
                    String channelId = context.getString(R.string.app_name);
                    String channelName = channelId;
                    Notification notification;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                            .setCustomContentView(null);
                    builder.setContentIntent(PushNotificationHelper.getContentIntent(context, isRepeatPush, index, localPushMessage.getLink()))
                            .setTicker(localPushMessage.getTitle())
                            .setContentTitle(localPushMessage.getTitle())
                            .setContentText(localPushMessage.getContent())
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.drawable.icon_home_3d)
                            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                            .setCustomContentView(null);
                    // From Android O, a notification posted on a channel that was never created is
                    // not shown, so the channel is created first. Creating it again with the same
                    // id does not duplicate it.
                    if (androidVersion >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(mChannel);
                    }
                    notification = builder.build();

                    try {
                        // The fixed id 1 means each plain notification replaces the previous one.
                        // A failure while posting is swallowed, so the logging and rescheduling
                        // below still run.
                        manager.notify(
                                1,
                                notification
                        );
                    } catch (Throwable ignored) {
                    }
                }
            }

            // This runs whichever route built the notification. A non-repeat push at index 0 or 1
            // gets the first or second event; every repeat push, and any higher index, counts as
            // the third.
            if (index == 0 && !isRepeatPush) {
                EventTracker.getInstance().logEvent("push_frist_show");
            } else if (index == 1 && !isRepeatPush) {
                EventTracker.getInstance().logEvent("push_second_show");
            } else {
                EventTracker.getInstance().logEvent("push_third_show");
            }

            // 重复推送时安排下一次推送
            if (isRepeatPush) {
                AppPrefs repeatPushAppPrefs = AppPrefs.getInstance();
                String intervalsJson = repeatPushAppPrefs.prefs.getString("local_push_interval_data", null);
                Gson repeatPushGson = new Gson();
                // The intervals come from a stored JSON integer list, and only its last entry is
                // used for every repeat. A missing or empty list ends the cycle without saving an
                // index.
                List<Integer> intervalList = repeatPushGson.fromJson(intervalsJson, new PushIntervalListType(repeatPushAppPrefs).getType());

                if (CollectionUtils.isEmpty(intervalList)) {
                    return;
                }
                long delayTime = intervalList.get(intervalList.size() - 1);
                int repeatIndex = index + 1;
                AlarmManager localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (localAlarmManager != null) {
                    // The interval is in minutes: a last entry of 30 gives 30 × 60000 = 1,800,000
                    // ms, so the alarm fires half an hour later.
                    delayTime *= 60000L;
                    Intent broadCastIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
                    broadCastIntent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
                    broadCastIntent.putExtra("LOCAL_PUSH_MSG_INDEX", repeatIndex);
                    broadCastIntent.putExtra("IS_REPEAT_PUSH", true);
                    PendingIntent localPushPendingIntent = null;
                    if (androidVersion >= Build.VERSION_CODES.S) {
                        // The same request code and intent mean a new alarm replaces any pending
                        // repeat alarm, with the new index.
                        localPushPendingIntent = PendingIntent.getBroadcast(context, 1010, broadCastIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        localPushPendingIntent = PendingIntent.getBroadcast(context, 1010, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // RTC_WAKEUP fires at that wall-clock time even if the device is asleep. It
                    // delivers a repeat show broadcast back to this method, which continues the
                    // cycle.
                    localAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, localPushPendingIntent);
                }
                // The advanced index is saved even when no AlarmManager was available.
                AppPrefs.getInstance().prefs.edit().putInt("REPEAT_PUSH_MSG_INDEX", repeatIndex).apply();
            }
        } else if ("NOTIFICATION_BROADCAST_ACTION".equals(intent.getAction())) {
            String url = intent.getStringExtra("LOCAL_PUSH_LINK");
            final int msgIndex = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0);
            final boolean isRepeatPush = intent.getBooleanExtra("IS_REPEAT_PUSH", false);

            try {
                Intent intentToReview = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK. If
                // no app handles the URI, the exception is printed and the click is still logged.
                intentToReview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentToReview.setData(Uri.parse(url));
                context.startActivity(intentToReview);
            } catch (ActivityNotFoundException activityNotFountException) {
                activityNotFountException.printStackTrace();
            }

            // Clicks use the same rule as the show events, so each click event matches the show
            // event for the same index and flag.
            if (msgIndex == 0 && !isRepeatPush) {
                EventTracker.getInstance().logEvent("push_frist_click");
            } else if (msgIndex == 1 && !isRepeatPush) {
                EventTracker.getInstance().logEvent("push_second_click");
            } else {
                EventTracker.getInstance().logEvent("push_third_click");
            }
        }
    }
}
