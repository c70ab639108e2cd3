/*
 * Firebase message service that also acts as the push parser. Each incoming data map becomes a
 * PushBean, which goes to the handler registered under "gcm" if that handler accepts pushes. The
 * companion's init must run before any subscription: it points the push manager at the application
 * context and restores the subscribed topics from marker files.
 */
package com.taldatec.firebase

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.taldatec.push.manager.PushManager
import com.taldatec.push.parse.PushBean
import com.taldatec.push.parse.PushCallback
import com.taldatec.push.parse.PushParser
import com.taldatec.push.topic.TopicBean
import java.io.File

/**
 * Receives the Firebase messages: each one with a title becomes a PushBean for the "gcm" handler.
 */
class FCMService : FirebaseMessagingService(), PushParser {

    override fun parse(data: Map<String, String>): PushBean? {
        // A null or empty title means there is no push, and the message is dropped.
        if (data["title"].isNullOrEmpty()) {
            return null
        }
        // Missing text and image keys stay null, while itemPosition and extra fall back to empty
        // strings.
        return PushBean(
            title = data["title"],
            content = data["content"],
            imageUrl = data["image_url"],
            bigImageUrl = data["big_image_url"],
            itemPosition = data["item_position"] ?: "",
            extra = data["extra"] ?: ""
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // If there is no gcm topic handler, or it is not a PushCallback, the as? cast yields null
        // and the bean is dropped.
        val bean = parse(message.data) ?: return
        (PushManager.getTopic("gcm") as? PushCallback)?.onPushReceived(bean)
    }

    companion object {
        /**
         * Gives the push manager its context and the folder of the topic marker files, and brings
         * back the topics those files record. Runs before anything is subscribed.
         */
        @JvmStatic
        fun init(context: Context) {
            PushManager.mContext = context.applicationContext
            // Markers live in a push_topics folder under the app's files directory; mkdirs does
            // nothing when the folder already exists.
            val folder = File(context.filesDir, "push_topics")
            folder.mkdirs()
            val subscriptions = PushManager.subscriptions
            subscriptions.store.directory = folder.path
            // A marker is named "<package>.<topic>-<type>"; subscribe compares unprefixed names.
            folder.list()?.forEach { name ->
                val cut = name.lastIndexOf('-')
                // lastIndexOf keeps hyphens that are inside a topic name. A name with no hyphen,
                // or one that starts with a hyphen, is skipped. For example, "<package>.news-gcm"
                // gives topic "news" and type "gcm".
                if (cut > 0) {
                    val topic = name.substring(0, cut).removePrefix("${context.packageName}.")
                    val bean = TopicBean(topic, name.substring(cut + 1))
                    // Topics already in the list are not added again, so calling init twice adds
                    // no duplicates.
                    if (!subscriptions.topics.contains(bean)) {
                        subscriptions.topics.add(bean)
                    }
                }
            }
        }
    }
}
