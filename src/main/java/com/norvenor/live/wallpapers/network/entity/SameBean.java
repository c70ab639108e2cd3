/*
 * Gson fills these fields by name, so hasLock and is_free must match the answer's keys as written.
 * A missing key keeps the Java default of null, false or 0.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * A wallpaper of one category, whatever its type: 3D ones carry pictures, the others a preview.
 */
public class SameBean {
    private int id;
    private String title;
    private String thumbnail;
    private String preview;
    private List<String> pictures;
    private boolean hasLock;
    private int is_free;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public List<String> getPictures() {
        return pictures;
    }

    /**
     * The getter is named after the field hasLock, unlike the lock field of WallpaperBean.
     */
    public boolean isHasLock() {
        return hasLock;
    }

    public int getIs_free() {
        return is_free;
    }
}
