package com.taldatec.push.topic

/**
 * Identifies a push subscription by its topic name and its type together.
 */
class TopicBean(mTopic: String,
                mType: String)
{
    var topic = mTopic

    var type = mType

    /**
     * Two beans are equal only when both topic and type match.
     */
    override fun equals(other: Any?): Boolean
    {
        var isEquals = false
        if (other is TopicBean)
        {
            isEquals = (type == other.type) && (topic == other.topic)
        }
        return isEquals
    }

    /**
     * Built from the same two fields as equals, so it works as a HashMap key. For example, topic
     * "a" (97) and type "b" (98) give 98*31+97 = 3135. Neither field may change while the bean is
     * used as a key.
     */
    override fun hashCode(): Int
    {
        var hash = topic.hashCode()
        hash = type.hashCode() * 31 + hash
        return hash
    }

    override fun toString(): String
    {
        return "TopicBean(mTopic=$topic, mType=$type)"
    }
}
