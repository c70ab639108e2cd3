package com.taldatec.push.topic

/**
 * Names the directory and the per-topic marker files that TopicManager creates and deletes.
 */
class TopicStore
{
    var directory = ""

    fun fileNameOf(topic: TopicBean): String
    {
        // Joins topic and type with a hyphen, for example "active" and "gcm" give "active-gcm".
        return "${topic.topic}-${topic.type}"
    }

}
