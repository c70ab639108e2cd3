/*
 * Every local push notification is built by show, which each load path calls exactly once.
 * showPreviewNotification passes the loaded preview as the big picture, PushIconTarget passes an
 * icon, and a failed load falls back to text only. The tap intent from getContentIntent carries
 * the link, message index and repeat flag as broadcast extras.
 */
package com.norvenor.live.wallpapers.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

/**
 * Posts the local push notifications: with an icon, with a preview picture, or plain. A tap goes
 * back to LocalPushReceiver, which opens the message's link.
 */
public class PushNotificationHelper {

    /** Loads the preview picture, then posts the message with it (or without, if it fails). */
    public static void showPreviewNotification(final Context context, final boolean isRepeatPush, final int index,
                                               final LocalPushMessage message) {
        // Loading with the application context ties the request to the app's lifecycle instead of
        // a screen's, so it completes even when no activity is open.
        Glide.with(context.getApplicationContext()).asBitmap().load(message.getPreview_url()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                show(context, isRepeatPush, index, message, null, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                show(context, isRepeatPush, index, message, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Every notification uses request code 1011 and an intent that differs only in its extras.
     * FLAG_UPDATE_CURRENT therefore rewrites one pending intent with the latest link, index and
     * flag, which matches show reusing notification id 1.
     */
    public static PendingIntent getContentIntent(Context context, boolean isRepeatPush, int index, String link) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setAction("NOTIFICATION_BROADCAST_ACTION");
        intent.putExtra("LOCAL_PUSH_LINK", link);
        intent.putExtra("LOCAL_PUSH_MSG_INDEX", index);
        intent.putExtra("IS_REPEAT_PUSH", isRepeatPush);
        return PendingIntent.getBroadcast(context, 1011, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Same channel and id 1 as the plain notification, so a new push replaces the last one. */
    static void show(Context context, boolean isRepeatPush, int index, LocalPushMessage message, Bitmap icon, Bitmap picture) {
        // The app name serves as both the channel id and the channel name.
        String channelId = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel whose id already
        // exists does not add a second one, so repeating this call on every post keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A null icon leaves the notification without a large icon. Auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_home_3d)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(getContentIntent(context, isRepeatPush, index, message.getLink()));
        // Without a picture the default style stays, showing only the title and text.
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        manager.notify(1, builder.build());
    }
}
