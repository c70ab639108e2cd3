/*
 * Hands each topic's name to Firebase messaging to subscribe to. The listener is answered only
 * when that asynchronous task completes: onSuccess on success and onFailure otherwise, with the
 * same bean and true in both cases. Callers cannot take the subscription as done when handle
 * returns.
 */
package com.norvenor.live.wallpapers.push

import android.app.Application
import com.google.firebase.messaging.FirebaseMessaging
import com.taldatec.push.notification.PushNotifier
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicHandler
import com.taldatec.push.topic.TopicListener

/**
 * The "gcm" handler: subscribes topics with Firebase messaging and shows the received pushes as
 * notifications that open the main screen.
 */
class PushHandlerActivityLauncher(val application: Application) : PushNotifier(application), TopicHandler {

    override fun handle(bean: TopicBean, listener: TopicListener) {
        FirebaseMessaging.getInstance().subscribeToTopic(bean.topic).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                listener.onSuccess(bean, true)
            } else {
                listener.onFailure(bean, true)
            }
        }
    }
}
