/*
 * Parcelable data for a clock wallpaper with identity based on its id, so it can travel in intents
 * and be matched in sets and lists by id alone. Apart from the lock flag, fields are set only
 * while it is rebuilt from a parcel.
 */
package com.taldatec.clockwallpaper.clock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clock wallpaper: a picture that the current time is drawn over. Two items with the same id
 * are the same wallpaper.
 */
public class ClockWallpaperItem implements Parcelable {
    private int id;
    private String title;
    private String thumbnail;
    private String preview;
    private boolean hasLock;

    public static final Creator<ClockWallpaperItem> CREATOR = new Creator<ClockWallpaperItem>() {
        @Override
        public ClockWallpaperItem createFromParcel(Parcel in) {
            // Fields are read back in exactly the order writeToParcel wrote them; reordering
            // either side shifts every later value.
            ClockWallpaperItem item = new ClockWallpaperItem();
            item.id = in.readInt();
            item.title = in.readString();
            item.thumbnail = in.readString();
            item.preview = in.readString();
            // The lock flag travels as an int, 1 for locked and 0 otherwise, and any value other
            // than 1 reads as unlocked.
            item.hasLock = in.readInt() == 1;
            return item;
        }

        @Override
        public ClockWallpaperItem[] newArray(int size) {
            return new ClockWallpaperItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(preview);
        dest.writeInt(hasLock ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two items with different titles but id 7 are equal; a null
        // argument gives false.
        return o instanceof ClockWallpaperItem && ((ClockWallpaperItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps hashCode consistent with equals.
        return id;
    }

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

    public boolean isHasLock() {
        return hasLock;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }
}
