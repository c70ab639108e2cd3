/*
 * Shared vibration timing: wait 0 ms, buzz 300, pause 200, buzz 300.
 */
package com.taldatec.push.notification

object NotificationConfig {
    /** Off and on times in milliseconds, starting with a pause. */
    val vibratePattern = longArrayOf(0, 300, 200, 300)
}
