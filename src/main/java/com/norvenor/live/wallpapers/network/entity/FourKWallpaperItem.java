package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of 4K wallpapers: each preview is one still picture.
 */
public class FourKWallpaperItem extends ListBean<FourKWallpaperItem.DataBean> {

    public static class DataBean extends WallpaperBean {
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public DataBean() {
        }

        DataBean(Parcel in) {
            super(in);
        }
    }
}
