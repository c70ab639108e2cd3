/*
 * Takes a topic and a listener; the result comes back through the listener, not as a return value.
 */
package com.taldatec.push.topic

/**
 * Subscribes a topic with one push service and reports the result to the listener.
 */
interface TopicHandler {
    fun handle(bean: TopicBean, listener: TopicListener)
}
