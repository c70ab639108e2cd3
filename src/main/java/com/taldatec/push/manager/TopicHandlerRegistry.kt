/*
 * Holds handlers keyed by push type; the map stays null until it is assigned.
 */
package com.taldatec.push.manager

import com.taldatec.push.topic.TopicHandler

/**
 * The topic handlers by push type ("gcm").
 */
class TopicHandlerRegistry {
    var handlers: HashMap<String, TopicHandler>? = null
}
