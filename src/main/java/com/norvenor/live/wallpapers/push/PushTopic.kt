/*
 * Pairs each topic name with its type string, and wraps the two in a TopicBean whenever value is
 * read.
 */
package com.norvenor.live.wallpapers.push

import com.taldatec.push.topic.TopicBean

/**
 * The app's push topics: every user gets the active users' pushes. Each value is a new bean,
 * since subscribing prefixes the bean's name with the package.
 */
enum class PushTopic(private val topic: String, private val type: String) {
    ACTIVE("active_users", "gcm");

    val value: TopicBean
        get() = TopicBean(topic, type)
}
