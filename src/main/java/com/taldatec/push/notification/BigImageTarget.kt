package com.taldatec.push.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.depth.visual.wallpaper4d.R
import com.taldatec.push.parse.PushBean

/**
 * Both overrides end in showNotification, so the notification is posted whether or not big_img
 * gets a bitmap; only onResourceReady sets it first.
 */
class BigImageTarget(private val pusher: PushNotifier, private val bean: PushBean) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pusher.bigView?.setImageViewBitmap(R.id.big_img, resource)
        PushNotifier.showNotification(pusher, bean.itemPosition, bean.extra)
    }

    override fun onLoadFailed(placeholder: Drawable?) {
        PushNotifier.showNotification(pusher, bean.itemPosition, bean.extra)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
