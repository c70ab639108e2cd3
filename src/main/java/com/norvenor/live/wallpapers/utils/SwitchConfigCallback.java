/*
 * Passes a successful switch answer on to a SwitchManager: the data object of the JSON answer goes
 * to apply, and a failed request is only logged.
 */
package com.norvenor.live.wallpapers.utils;

import android.util.Log;

import com.google.gson.JsonObject;
import com.norvenor.live.wallpapers.network.CommonCallback;

/**
 * A switch answer with ret 0 sets the flags of its data; otherwise the defaults stay.
 */
public class SwitchConfigCallback extends CommonCallback<JsonObject> {
    public final SwitchManager manager;

    public SwitchConfigCallback(SwitchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JsonObject result) {
        // All four checks run before any getter. A missing ret, a non-zero ret, or a data that is
        // absent or not an object leaves every flag as it was, so {"ret":1,"data":{}} changes
        // nothing.
        if (result.has("ret") && result.get("ret").getAsInt() == 0 && result.has("data") && result.get("data").isJsonObject()) {
            manager.apply(result.getAsJsonObject("data"));
        }
    }

    @Override
    public void onFailure(Throwable t, boolean requestFailed) {
        Log.d("SwitchManager", "switch request failed: " + t);
    }
}
