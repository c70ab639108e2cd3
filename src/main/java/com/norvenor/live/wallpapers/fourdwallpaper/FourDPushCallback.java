/*
 * Handles the result of a request made from FourDActivity. A failure is only logged, while any
 * successful response sets has_push_sensor_error to true in the shared preferences and then logs
 * the body.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.utils.AppPrefs;

public class FourDPushCallback extends CommonCallback<JsonElement> {
    /**
     * The activity argument is not kept.
     */
    public FourDPushCallback(FourDActivity activity) {
    }

    @Override
    public void onFailure(Throwable t, boolean requestFailed) {
        Log.d("FourDActivity", t.toString());
    }

    @Override
    public void onResponse(JsonElement response) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        AppPrefs.getInstance().prefs.edit().putBoolean("has_push_sensor_error",true).apply();
        Log.d("FourDActivity", response.toString());
    }
}
