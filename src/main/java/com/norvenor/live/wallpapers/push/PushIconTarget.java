/*
 * A Glide target that holds everything a local push needs until the icon bitmap arrives, then
 * hands the bitmap to PushNotificationHelper.show as the large icon. A failed load posts the same
 * message with no icon, and neither path adds a preview picture.
 */
package com.norvenor.live.wallpapers.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

/**
 * Posts a local push once its icon is loaded; without the icon if it cannot be loaded.
 */
public class PushIconTarget extends CustomTarget<Bitmap> {
    private final LocalPushMessage message;
    private final Context context;
    private final boolean isRepeatPush;
    private final int index;

    public PushIconTarget(LocalPushMessage message, Context context, boolean isRepeatPush, int index) {
        this.message = message;
        this.context = context;
        this.isRepeatPush = isRepeatPush;
        this.index = index;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        PushNotificationHelper.show(context, isRepeatPush, index, message, resource, null);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        PushNotificationHelper.show(context, isRepeatPush, index, message, null, null);
    }

    /**
     * There is nothing to release here: the bitmap is only passed on to the notification and no
     * field keeps it.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
