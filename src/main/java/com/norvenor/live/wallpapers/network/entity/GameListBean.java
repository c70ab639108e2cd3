/*
 * Carries one game's id, name, thumbnail and link, written to a Parcel and read back in that
 * order. Beans compare by id alone, so list lookups find a game even when its other fields have
 * changed.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game: its name, picture and the link the game screen plays. Two beans with the same id are
 * the same game.
 */
public class GameListBean implements Parcelable {
    private int id;
    private String name;
    private String thumbnail;
    private String link;

    public static final Creator<GameListBean> CREATOR = new Creator<GameListBean>() {
        @Override
        public GameListBean createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, which keeps the read order id, name,
            // thumbnail, link equal to the order writeToParcel uses.
            return new GameListBean(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public GameListBean[] newArray(int size) {
            return new GameListBean[size];
        }
    };

    public GameListBean(int id, String name, String thumbnail, String link) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts: a bean with id 7 equals any other bean with id 7, whatever its name
        // or link. hashCode returns the id to stay consistent with this.
        return o instanceof GameListBean && ((GameListBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}
