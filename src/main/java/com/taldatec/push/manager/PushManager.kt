/*
 * Resolves the topic handler for each push topic type and subscribes topics through it. getTopic
 * checks topicCache first, then looks in configReader.extras under "topic.<type>" for a class name
 * to instantiate, and otherwise falls back to defaultTopicHandler.handlers; any handler it finds
 * is cached. subscribe skips topics already listed in subscriptions, stores the listener, then
 * prefixes the topic name and passes the topic to the handler. mContext must be assigned before
 * subscribe reaches prefixTopicName.
 */
package com.taldatec.push.manager

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taldatec.push.AppConfig
import com.taldatec.push.parse.ParseResult
import com.taldatec.push.parse.PushParser
import com.taldatec.push.topic.TopicBean
import com.taldatec.push.topic.TopicHandler
import com.taldatec.push.topic.TopicListener
import com.taldatec.push.topic.TopicManager

object PushManager {

    /**
     * Must be set before prefixTopicName runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    val configReader = ParseResult()
    var defaultTopicHandler = TopicHandlerRegistry()

    var parserCache : HashMap<String, PushParser>? = null
    val defaultNotifier = NotifierRegistry()
    var defaultParser = ParserRegistry()

    var initialized : Boolean = false

    /**
     * Stays null until the first handler is resolved; only non-null handlers are stored, so a
     * failed lookup is tried again on every call.
     */
    var topicCache : HashMap<String, TopicHandler>? = null
    var subscriptions = TopicManager()

    fun getTopic(type: String) : TopicHandler? {

        var topic : TopicHandler? = null

        topicCache?.let {
            topic = it[type]
        }

        if (null == topic) {
            // For example, type "news" gives the key "topic.news".
            val key = "topic.$type"

            val value = configReader.extras?.get(key)

            //  user topic handler
            topic = if (TextUtils.isEmpty(value)) {
                defaultTopicHandler.handlers?.get(type)
            } else {
                try {
                    Class.forName(value!!).newInstance() as? TopicHandler
                } catch (ex : Throwable) {
                    val msg = "topic handler ex = $ex"
                    if (!AppConfig.logDisabled && !TextUtils.isEmpty(msg)) {
                        Log.d("remote-push", msg)
                    }
                    null
                }
            }

            topic?.let {
                if (topicCache == null) {
                    topicCache = HashMap()
                }
                topicCache?.let { ps -> ps[type] = it }
            }

            debug(type, "user topic ${if(TextUtils.isEmpty(value)) "def" else "config" }!, topic handler is null ${topic == null}")
        }

        return topic
    }

    fun debug(type: String, content: String) {
        val msg = "type $type, $content"
        if (!AppConfig.logDisabled && !TextUtils.isEmpty(msg)) {
            Log.d("remote-push", msg)
        }
    }

    /**
     * Mutates the bean in place, so a second call prefixes it twice: "news" with package "a.b"
     * becomes "a.b.news", then "a.b.a.b.news".
     */
    fun prefixTopicName(topic: TopicBean) {
        topic.topic = "${mContext.packageName}.${topic.topic}"
    }

    fun subscribe(topic: TopicBean, listener: TopicListener?) {

        // 0 check repeat registering
        if (subscriptions.topics.contains(topic)) {
            debug(topic.type, "already subscribe topic ${topic.topic}")
            return
        }

        // 1 save
        listener?.let { subscriptions.listeners[topic] = it }

        // 2 find handler
        val handler = getTopic(topic.type)

        // Without a handler the topic is neither prefixed nor handled.
        handler?.let {
            // 3.0 prefix
            prefixTopicName(topic)
            // 3.1 handle
            it.handle(topic, subscriptions.listener)
        }

    }

}
