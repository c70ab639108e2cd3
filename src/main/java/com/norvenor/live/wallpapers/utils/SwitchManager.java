/*
 * Maps a JSON object of switches onto GrayStatus fields by reflection, one field per key, using a
 * single shared instance.
 */
package com.norvenor.live.wallpapers.utils;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Applies the server's switches: each boolean value sets the GrayStatus flag of the same name.
 */
public class SwitchManager {

    public static final SwitchManager instance = new SwitchManager();

    public void apply(JsonObject switches) {
        for (Map.Entry<String, JsonElement> entry : switches.entrySet()) {
            JsonElement value = entry.getValue();
            // Numbers, strings, nulls and nested values are skipped, so {"a":1} never touches a
            // flag.
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                continue;
            }
            try {
                // getField finds only public fields, and the setter below passes no target object,
                // so the flag has to be static.
                Field flag = GrayStatus.class.getField(entry.getKey());
                // A matching name of another type, such as int, is left alone without a log line.
                if (flag.getType() == boolean.class) {
                    flag.setBoolean(null, value.getAsBoolean());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing field, or one that cannot be written, is logged and skipped, and the
                // remaining keys are still applied.
                Log.d("SwitchManager", "unknown switch " + entry.getKey());
            }
        }
    }
}
