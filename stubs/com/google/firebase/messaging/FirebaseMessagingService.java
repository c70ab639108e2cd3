/*
 * Stand-in for Firebase Cloud Messaging (not to be had here): only the members this app calls.
 * Topic subscriptions are kept on the device; messages arrive only when delivered by hand.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
