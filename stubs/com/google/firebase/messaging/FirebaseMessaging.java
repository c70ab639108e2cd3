/*
 * Stand-in for Firebase Cloud Messaging (not to be had here): only the members this app calls.
 * Topic subscriptions are kept on the device; messages arrive only when delivered by hand.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Topic names hold letters, digits and -_.~% only, as the service requires. */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9_.~%-]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        // Only recorded here; the real client subscribes with the messaging service.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
