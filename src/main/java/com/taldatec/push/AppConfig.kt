/*
 * A mutable DEBUG flag that Java sees as a static field; logDisabled is recomputed from it on
 * every read.
 */
package com.taldatec.push

/**
 * The push module's switches: its log is written only while DEBUG is on.
 */
object AppConfig {
    @JvmField
    var DEBUG = false

    val logDisabled: Boolean
        get() = !DEBUG
}
