/*
 * A list answer whose rows Gson builds as DataBean, a WallpaperBean that adds only its own
 * Parcelable creator.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of 4K wallpapers: each preview is one still picture.
 */
public class FourKWallpaperItem extends ListBean<FourKWallpaperItem.DataBean> {

    public static class DataBean extends WallpaperBean {
        public static final Parcelable.Creator<DataBean> CREATOR = creator(DataBean::new, DataBean[]::new);

        public DataBean() {
        }

        /**
         * DataBean::new in CREATOR resolves to this constructor, which reads the fields in
         * WallpaperBean's parcel order.
         */
        DataBean(Parcel in) {
            super(in);
        }
    }
}
