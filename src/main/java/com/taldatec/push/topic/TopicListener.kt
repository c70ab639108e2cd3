/*
 * Success and failure both hand back the topic and its isAdded flag.
 */
package com.taldatec.push.topic

interface TopicListener {
    fun onSuccess(bean: TopicBean, isAdded: Boolean)

    fun onFailure(bean: TopicBean, isAdded: Boolean)
}
