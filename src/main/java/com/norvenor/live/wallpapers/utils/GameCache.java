/*
 * A lazily made singleton that shares the SharedPreferences object of AppPrefs, so its keys live
 * beside the app's settings. Both getters decode the stored JSON with a new Gson and a list type
 * token, so a key that was never written gives null, not an empty list. saveCachedGames overwrites
 * the whole stored game list as one string.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.List;

/**
 * The game tab's stored state, in the app's settings file: the recently played games, newest
 * first, and the last game list the server gave.
 */
public class GameCache {

    private static GameCache instance;

    public final SharedPreferences prefs;

    private GameCache() {
        prefs = AppPrefs.getInstance().prefs;
    }

    public static synchronized GameCache getInstance() {
        if (instance == null) {
            instance = new GameCache();
        }
        return instance;
    }

    /** null while no game was played. */
    public List<GameListBean> getMyGames() {
        return new Gson().fromJson(prefs.getString("my_game_live_preset_data", null), new TypeToken<List<GameListBean>>() {
        }.getType());
    }

    /** null while the server gave no list. */
    public List<GameBean> getCachedGames() {
        return new Gson().fromJson(prefs.getString("game_list_data", null), new TypeToken<List<GameBean>>() {
        }.getType());
    }

    public void saveCachedGames(List<GameBean> games) {
        // GameBean's fields, including each category's items, are written into the JSON by field
        // name.
        prefs.edit().putString("game_list_data", new Gson().toJson(games)).apply();
    }
}
