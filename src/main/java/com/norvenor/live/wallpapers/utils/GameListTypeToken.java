/*
 * A TypeToken subclass that carries List of Integer, so Gson can decode a stored id list.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the ids of the games already pushed.
 */
public class GameListTypeToken extends TypeToken<List<Integer>> {
    public GameListTypeToken(GameCache cache) {
    }
}
