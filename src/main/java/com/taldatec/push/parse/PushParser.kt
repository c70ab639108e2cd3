/*
 * FCMService implements this and returns null when the title is missing or empty.
 */
package com.taldatec.push.parse

/**
 * Turns a message's data into a PushBean; null when it carries no push.
 */
interface PushParser {
    fun parse(data: Map<String, String>): PushBean?
}
