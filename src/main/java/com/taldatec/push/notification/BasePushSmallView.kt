/*
 * Collapsed notification layout, inflated as RemoteViews from remote_base_push_small in the app's
 * package.
 */
package com.taldatec.push.notification

import android.content.Context
import android.widget.RemoteViews
import com.depth.visual.wallpaper4d.R

class BasePushSmallView(context: Context) : RemoteViews(context.packageName, R.layout.remote_base_push_small) {

}
