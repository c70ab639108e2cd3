/*
 * RemoteConfigCallback passes its getType to Gson to turn the stored interval JSON into a List of
 * Integer.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the stored local push intervals, in minutes.
 */
public class PushIntervalListType extends TypeToken<List<Integer>> {
    public PushIntervalListType(AppPrefs prefs) {
    }
}
