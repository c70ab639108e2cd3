/*
 * Reads the applied layers as a JSON array of paths, which the base engine draws bottom first with
 * no overlay.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.wallpaper.ImageWallpaperService;

import java.util.List;

/**
 * The applied 3D wallpaper: its layer pictures ("wallpaper_image_path_applied"), one over another.
 */
public class Wallpaper3DService extends ImageWallpaperService {

    @Override
    protected List<String> layers(SharedPreferences prefs) {
        // The array is parsed again on every draw; when the value is absent Gson returns null,
        // which means no layers.
        return new Gson().fromJson(prefs.getString("wallpaper_image_path_applied", null), new TypeToken<List<String>>() {
        }.getType());
    }
}
