/*
 * A lazily made singleton around the SharedPreferences object taken from WallpaperPrefs, with one
 * Gson that turns id sets and the three wallpaper lists into JSON strings under fixed keys and
 * back. Each list has its own key and type token. GameCache and RemoteConfigCallback write into
 * this same preferences object.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's settings, in the wallpaper engine's file so that the settings sliders reach the 3D
 * renderer. Also keeps the stored wallpaper lists that the tabs fall back to when offline.
 */
public class AppPrefs {

    /** Set when the main screen stops and never cleared: the app-open ad waits for it. */
    public static boolean isBackground;
    /** Set when a wallpaper was applied; the lists refresh their items on resume. */
    public static boolean needRefresh;

    private static AppPrefs instance;

    public final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppPrefs() {
        prefs = WallpaperPrefs.getInstance(MyApp.instance).preferences;
    }

    /**
     * synchronized, so two threads cannot each build an instance on first use.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public Set<Integer> getIntegerSet(String key) {
        // Gson returns null for a null string, so a key never written yields a new empty set. The
        // type token makes the numbers come back as Integer rather than Double.
        Set<Integer> set = gson.fromJson(prefs.getString(key, null), new TypeToken<HashSet<Integer>>() {
        }.getType());
        return set == null ? new HashSet<>() : set;
    }

    public void putIntegerSet(String key, Set<Integer> set) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(key, gson.toJson(set)).apply();
    }

    public List<ThreeDWallpaperItem.DataBean> getWallpaperList() {
        return getList("threed_list_data", new WallpaperListType().getType());
    }

    public void saveWallpaperList(List<ThreeDWallpaperItem.DataBean> list) {
        // The whole list is stored as one JSON string that replaces the previous one;
        // getWallpaperList reads it back under the same key.
        prefs.edit().putString("threed_list_data", gson.toJson(list)).apply();
    }

    public List<LightingWallpaperItem.DataBean> getLightingList() {
        return getList("lighting_list_data", new LightingListType().getType());
    }

    public void saveLightingList(List<LightingWallpaperItem.DataBean> list) {
        prefs.edit().putString("lighting_list_data", gson.toJson(list)).apply();
    }

    public List<FourKWallpaperItem.DataBean> getFourKList() {
        return getList("fourk_list_data", new FourKListTypeToken().getType());
    }

    public void saveFourKList(List<FourKWallpaperItem.DataBean> list) {
        prefs.edit().putString("fourk_list_data", gson.toJson(list)).apply();
    }

    /** A new, changeable list; empty when nothing is stored. */
    private <T> List<T> getList(String key, Type type) {
        List<T> list = gson.fromJson(prefs.getString(key, null), type);
        return list == null ? new ArrayList<>() : list;
    }
}
