/*
 * Keeps the set of subscribed topics in memory and mirrors each one with an empty marker file in
 * the store's directory. The listener is the single callback for subscribe and unsubscribe
 * results: it updates the list and the marker files, then forwards the result to the per-topic
 * listener registered for that bean.
 */
package com.taldatec.push.topic

import com.taldatec.push.manager.PushManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class TopicManager
{
    val topics = CopyOnWriteArrayList<TopicBean>()

    // One pending listener per bean; the callback removes it, so each one fires at most once.
    var listeners = HashMap<TopicBean, TopicListener>()

    var store = TopicStore()

    val listener = object :TopicListener
    {
        override fun onSuccess(bean: TopicBean, isAdded: Boolean)
        {
            PushManager.debug(bean.type, "${if (isAdded)
                "add" else "remove"} mTopic ${bean.topic} success!")

            if (isAdded)
            {
                // A duplicate add leaves the list and the files untouched, but the pending
                // listener is still notified.
                if (!topics.contains(bean))
                {
                    topics.add(bean)
                    // one marker file per subscribed topic
                    val file = File(store.directory + File.separator + store.fileNameOf(bean))
                    if (!file.exists())
                    {
                        file.createNewFile()
                    }
                }
            }
            else
            {
                // The marker file is deleted only if the bean was actually in the list.
                if (topics.remove(bean))
                {
                    val file = File(store.directory + File.separator + store.fileNameOf(bean))
                    if (file.exists())
                    {
                        file.delete()
                    }
                }
            }

            listeners.remove(bean)?.onSuccess(bean, isAdded)
        }

        override fun onFailure(bean: TopicBean, isAdded: Boolean)
        {
            PushManager.debug(bean.type, "${if (isAdded)
                "add" else "remove"} mTopic ${bean.topic} failed!")

            // A failure changes neither the list nor the files; it only logs and notifies the
            // pending listener.
            listeners.remove(bean)?.onFailure(bean, isAdded)
        }
    }
}
