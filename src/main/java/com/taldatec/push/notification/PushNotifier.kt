/*
 * Turns a received push into a custom-view notification. onPushReceived stops when notifications
 * are disabled or the push has no imageUrl. Otherwise it fills smallView and loads the image with
 * Glide. If there is no bigImageUrl it posts straight away. If there is one, it builds bigView and
 * BigImageTarget posts after the second load finishes. showNotification reads the pusher's
 * smallView and bigView, so both must be set before it runs. Every post uses tag "fcm" and id
 * 1025, so each new push replaces the one already shown.
 */
package com.taldatec.push.notification

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.depth.visual.wallpaper4d.R
import com.taldatec.push.parse.PushBean
import com.taldatec.push.parse.PushCallback
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity
import com.norvenor.live.wallpapers.utils.tracker.EventTracker

abstract class PushNotifier(val mContext: Context) : PushCallback {

    /**
     * Shared by onPushReceived, the Glide callbacks and showNotification; both views are rebuilt
     * or cleared on each push.
     */
    var smallView : BasePushSmallView? = null
    var bigView : BasePushBigView? = null

    override fun onPushReceived(bean: PushBean) {

        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            return
        }

        if (TextUtils.isEmpty(bean.imageUrl)) {
            return
        }

        // --> small view; a big view only when this message has a big picture
        smallView = BasePushSmallView(mContext)
        // Clears the previous push's big view so showNotification cannot attach it to this
        // message.
        bigView = null
        smallView?.let {
            it.setTextViewText(R.id.main_txt, bean.title)
            it.setTextViewText(R.id.sub_txt, bean.content)
        }

        // small view icon
        Glide.with(mContext).asBitmap().run {
            load(bean.imageUrl)
            // This target overrides no load-failure callback, so if the small image fails to load,
            // nothing is posted.
            into(object : CustomTarget<Bitmap>() {
                @SuppressLint("CheckResult")
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    smallView?.setImageViewBitmap(R.id.right_img, resource)
                    // With no big image URL, the notification is posted with the small view only.
                    if (TextUtils.isEmpty(bean.bigImageUrl)) {
                        showNotification(pusher = this@PushNotifier, itemPosition = bean.itemPosition, extra = bean.extra)
                    } else {
                        // --> big view
                        bigView = BasePushBigView(mContext)
                        bigView?.setTextViewText(R.id.main_txt, bean.title)
                        bigView?.setTextViewText(R.id.sub_txt, bean.content)
                        bigView?.setImageViewBitmap(R.id.right_img, resource)

                        // big view icon
                        Glide.with(mContext).asBitmap().run {
                            load(bean.bigImageUrl)
                            // BigImageTarget posts even if this load fails, leaving big_img
                            // without a bitmap.
                            into(BigImageTarget(this@PushNotifier, bean))
                        }

                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    companion object {

        /**
         * The annotation only affects lint; the SDK check below is what guards the channel calls
         * at runtime.
         */
        @TargetApi(Build.VERSION_CODES.O)
        fun showNotification(pusher: PushNotifier, itemPosition: String, extra: String) {
            pusher.run {

                val context = pusher.mContext
                val small = smallView
                val big = bigView

                val intent = Intent(pusher.mContext, FourDActivity::class.java)
                intent.putExtra("remote_fcm_push_enter", true)
                intent.putExtra("remote_fcm_push_item_postion", itemPosition)
                // Request code 102 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so
                // only the latest item position reaches FourDActivity.
                val pending : PendingIntent? = PendingIntent.getActivity(pusher.mContext, 102, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                val vibratePattern = NotificationConfig.vibratePattern

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This runs on every post, but once the channel exists, Android keeps its
                    // original sound, lights and vibration settings.
                    val channel = NotificationChannel("fcm-channel", "fcm-channel", NotificationManager.IMPORTANCE_HIGH)
                    channel.enableLights(true)
                    // The path segment is the numeric raw resource id, not a file name.
                    val sound = Uri.parse("android.resource://com.taldatec.push/raw/${R.raw.notification_sound}")
                    channel.setSound(sound, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                    )
                    channel.enableVibration(true)
                    channel.vibrationPattern = vibratePattern
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }

                val builder = NotificationCompat.Builder(context, "fcm-channel")
                    .setSmallIcon(R.drawable.notification_remote_small_icon)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setAutoCancel(pending == null)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(vibratePattern)
                    .setSound(Uri.parse("android.resource://com.taldatec.push/raw/${R.raw.notification_sound}"))

                // The decorated style is applied only when both views exist; a small-only message
                // uses its custom view without decoration.
                if (small != null && big != null) {
                    builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                }
                small?.let {
                    builder.setCustomContentView(it)
                    builder.setCustomHeadsUpContentView(it)
                }
                big?.let { builder.setCustomBigContentView(it) }
                // If pending is null, an empty intent is used as a fallback.
                builder.setContentIntent(pending ?: PendingIntent.getActivity(context, 0, Intent(), 0))

                val notification = builder.build()
                val notificationManager = pusher.mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify("fcm", 1025, notification)

                EventTracker.getInstance().logEvent("push_show")
            }

        }
    }

}
