/*
 * An answer with a missing or non-zero ret, or with no data, goes to onFailure, which only logs.
 * Otherwise data becomes the manager's ConfigItem, the raw push message and interval JSON are
 * stored, and schedulePush sets one alarm per interval. Example: intervals [30, 60, 1440] give
 * message 0 after 30 minutes (code 1020) and message 1 after 60 minutes (code 1021). The repeat
 * push follows after 1440 minutes, at the stored REPEAT_PUSH_MSG_INDEX or else index 2.
 */
package com.norvenor.live.wallpapers.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.ConfigItem;
import com.norvenor.live.wallpapers.push.LocalPushReceiver;

import java.util.List;

/**
 * Keeps the remote config's items, stores its local push messages and intervals (minutes) for
 * LocalPushReceiver, and schedules the local pushes: a one-off push of message i after interval i
 * for each interval but the last, and after the last the first push of the repeat chain, at the
 * index where the chain stopped before, else at the message after the one-off pushes.
 */
public class RemoteConfigCallback extends CommonCallback<JsonObject> {
    public final RemoteConfigManager manager;

    public RemoteConfigCallback(RemoteConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JsonObject result) {
        if (!result.has("ret") || result.get("ret").getAsInt() != 0 || !result.has("data")) {
            onFailure(new IllegalStateException("remote config ret"), false);
            return;
        }
        Gson gson = new Gson();
        JsonObject data = result.getAsJsonObject("data");
        // The config item is set before the push fields are checked, so an answer without push
        // data still updates it.
        manager.configItem = gson.fromJson(data, ConfigItem.class);
        JsonElement messages = data.get("local_push_message");
        JsonElement intervals = data.get("local_push_interval");
        if (messages == null || intervals == null) {
            return;
        }
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.prefs.edit()
                .putString("local_push_message_data", messages.toString())
                .putString("local_push_interval_data", intervals.toString())
                .apply();
        List<Integer> minutes = gson.fromJson(intervals, new PushIntervalListType(appPrefs).getType());
        if (minutes != null && !minutes.isEmpty()) {
            int last = minutes.size() - 1;
            for (int i = 0; i < last; i++) {
                schedulePush(MyApp.instance, 1020 + i, i, false, minutes.get(i));
            }
            // With a single interval, say [60], the loop runs zero times. Only the repeat push is
            // set, after 60 minutes, at the stored index or else 0.
            schedulePush(MyApp.instance, 1010, appPrefs.prefs.getInt("REPEAT_PUSH_MSG_INDEX", last), true, minutes.get(last));
        }
    }

    @Override
    public void onFailure(Throwable t, boolean requestFailed) {
        Log.d("RemoteConfig", "remote config failed: " + t);
    }

    /**
     * The repeat chain uses the receiver's request code 1010, so a new start replaces a pending
     * repeat; each one-off push has its own code.
     */
    private static void schedulePush(Context context, int requestCode, int index, boolean repeat, int delayMinutes) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
        intent.putExtra("LOCAL_PUSH_MSG_INDEX", index);
        intent.putExtra("IS_REPEAT_PUSH", repeat);
        // With FLAG_UPDATE_CURRENT, the pending intent for a request code is reused and its extras
        // refreshed. Setting an alarm with an equal pending intent replaces the older alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The long constant keeps the product from overflowing int: 50000 minutes is 3,000,000,000
        // ms, past the int limit. set is inexact on modern Android, so a push may arrive somewhat
        // late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMinutes * 60000L, pending);
    }
}
