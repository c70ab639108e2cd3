/*
 * Stand-in for Firebase Cloud Messaging (not to be had here): only the members this app calls.
 * Topic subscriptions are kept on the device; messages arrive only when delivered by hand.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    /** The message's data are the bundle's string values. */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            // Keeps reserved keys such as from, which the real getData leaves out.
            if (value != null) {
                data.put(key, value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
