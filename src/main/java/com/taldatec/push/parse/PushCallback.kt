/*
 * Receives each parsed push; FCMService calls it on the gcm topic handler.
 */
package com.taldatec.push.parse

interface PushCallback {
    fun onPushReceived(bean: PushBean)
}
