package com.taldatec.push.parse

/**
 * One remote message: the texts and pictures of its notification, and the event name
 * (itemPosition) that tells the main screen which tab to open.
 */
class PushBean(
    var title: String? = null,
    var content: String? = null,
    var imageUrl: String? = null,
    var bigImageUrl: String? = null,
    var itemPosition: String = "",
    var extra: String = ""
)
