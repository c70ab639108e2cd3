/*
 * The shared base of the 3D, live and 4K rows. Gson fills its fields from the list answers and
 * from the stored lists, and each subclass exposes a CREATOR built by creator. The Parcel
 * constructor and writeToParcel keep one field order, so a bean can be passed between screens.
 * Equality and hash rest on the id and the concrete class.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * One wallpaper of the 3D, live or 4K lists. 3D wallpapers are layered pictures; the others have
 * one preview file. Two beans with the same id are the same wallpaper.
 */
public abstract class WallpaperBean implements Parcelable {
    private int id;
    private String title;
    private String thumbnail;
    private String preview;
    private List<String> pictures;
    private boolean lock;
    private int is_free;

    protected WallpaperBean() {
    }

    /** The Parcelable creator of a subclass made from a Parcel. */
    protected static <T extends WallpaperBean> Creator<T> creator(Function<Parcel, T> make, IntFunction<T[]> array) {
        // Each call returns a new Creator that delegates to the two functions. The subclass must
        // still hold it in a static field named CREATOR, as Android's Parcelable lookup requires.
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return make.apply(in);
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }

    protected WallpaperBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        thumbnail = in.readString();
        preview = in.readString();
        // readStringList fills an existing list, so one is created first. Because writeToParcel
        // writes null as empty, pictures is never null after a Parcel round trip.
        pictures = new ArrayList<>();
        in.readStringList(pictures);
        // The lock flag travels as 1 or 0; any other int reads back as false.
        lock = in.readInt() == 1;
        is_free = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(preview);
        dest.writeStringList(pictures == null ? new ArrayList<>() : pictures);
        dest.writeInt(lock ? 1 : 0);
        dest.writeInt(is_free);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The class check keeps a 3D bean and a 4K bean that share an id, say 5, unequal. Two 4K
        // beans with id 5 are equal.
        return o != null && o.getClass() == getClass() && ((WallpaperBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public boolean hasLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }
}
