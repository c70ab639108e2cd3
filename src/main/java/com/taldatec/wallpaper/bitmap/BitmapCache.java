/*
 * Decodes picture files and keeps the eight most recently used ones by path, so repeated draws
 * skip decoding.
 */
package com.taldatec.wallpaper.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoded wallpaper pictures: the layers on screen, and the last few decoded files by path.
 */
public class BitmapCache {

    /** The layers of the wallpaper on screen, bottom first. */
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final MemoryCache memoryCache = new MemoryCache();

    public static class MemoryCache {
        private static final int MAX_ENTRIES = 8;

        /**
         * Access order (the true flag) moves each entry that is read or written to the end, so the
         * eldest entry is the least recently used.
         */
        public final Map<String, Bitmap> entries = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                // Checked after each put, so adding a ninth distinct path evicts the one left
                // untouched the longest.
                return size() > MAX_ENTRIES;
            }
        };
    }

    /** The decoded file, from memory when decoded before; null when it cannot be decoded. */
    public Bitmap get(String path) {
        Bitmap bitmap = memoryCache.entries.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            // Failed decodes are not cached, so a missing file is tried again on every call.
            if (bitmap != null) {
                memoryCache.entries.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
