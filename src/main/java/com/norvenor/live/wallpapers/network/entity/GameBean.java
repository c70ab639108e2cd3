/*
 * Holds one category of the game list and makes it Parcelable. writeToParcel writes name, type,
 * id, icon and then the games as a typed list, and CREATOR reads them back in that same order.
 * GameCache also stores lists of these beans as Gson JSON.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One game category with its games.
 */
public class GameBean implements Parcelable {
    private String cate_name;
    private String w_type;
    private int cate_id;
    private String cate_icon;
    private List<GameListBean> items;

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            // The fields are read into locals in exactly the order writeToParcel wrote them.
            // Changing one side without the other shifts every later value.
            String name = in.readString();
            String type = in.readString();
            int id = in.readInt();
            String icon = in.readString();
            return new GameBean(name, type, id, icon, in.createTypedArrayList(GameListBean.CREATOR));
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    public GameBean(String cate_name, String w_type, int cate_id, String cate_icon, List<GameListBean> items) {
        this.cate_name = cate_name;
        this.w_type = w_type;
        this.cate_id = cate_id;
        this.cate_icon = cate_icon;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_name);
        dest.writeString(w_type);
        dest.writeInt(cate_id);
        dest.writeString(cate_icon);
        // A null list is written as empty, so a bean rebuilt from a Parcel always has a non-null
        // items list.
        dest.writeTypedList(items == null ? new ArrayList<>() : items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<GameListBean> getItems() {
        return items;
    }
}
