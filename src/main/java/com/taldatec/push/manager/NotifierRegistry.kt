package com.taldatec.push.manager

/**
 * Notifiers by push type; the "gcm" topic handler notifies itself, so none is registered here.
 */
class NotifierRegistry
