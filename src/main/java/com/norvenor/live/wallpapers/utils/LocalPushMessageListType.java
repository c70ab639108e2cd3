/*
 * A TypeToken subclass that gives Gson the List of LocalPushMessage type needed to decode the
 * stored local_push_message_data string.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

import java.util.List;

/**
 * Gson type of the stored local push messages.
 */
public class LocalPushMessageListType extends TypeToken<List<LocalPushMessage>> {
    public LocalPushMessageListType(AppPrefs prefs) {
    }
}
