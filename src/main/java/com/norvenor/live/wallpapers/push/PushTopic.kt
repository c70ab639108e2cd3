package com.norvenor.live.wallpapers.push

import com.taldatec.push.topic.TopicBean

/**
 * The app's push topics: every user gets the active users' pushes.
 */
enum class PushTopic(val value: TopicBean) {
    ACTIVE(TopicBean("active_users", "gcm"))
}
