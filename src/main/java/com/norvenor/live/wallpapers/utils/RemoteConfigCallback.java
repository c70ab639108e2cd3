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
 * LocalPushReceiver, and schedules the first local push of the repeat chain, at the index where
 * the chain stopped before.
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
            scheduleFirstPush(MyApp.instance, appPrefs.prefs.getInt("REPEAT_PUSH_MSG_INDEX", 0), minutes.get(0));
        }
    }

    @Override
    public void onFailure(Throwable t, boolean requestFailed) {
        Log.d("RemoteConfig", "remote config failed: " + t);
    }

    /** Same request code as the receiver's repeats, so a new start replaces a pending one. */
    private static void scheduleFirstPush(Context context, int index, int delayMinutes) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
        intent.putExtra("LOCAL_PUSH_MSG_INDEX", index);
        intent.putExtra("IS_REPEAT_PUSH", true);
        PendingIntent pending = PendingIntent.getBroadcast(context, 1010, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMinutes * 60000L, pending);
    }
}
