/*
 * A list answer whose rows Gson builds as DataBean, a WallpaperBean that adds only its own
 * Parcelable creator.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of live wallpapers: each preview is a looping video.
 */
public class LightingWallpaperItem extends ListBean<LightingWallpaperItem.DataBean> {

    public static class DataBean extends WallpaperBean {
        public static final Parcelable.Creator<DataBean> CREATOR = creator(DataBean::new, DataBean[]::new);

        /**
         * Gson builds rows through this no-argument constructor; CREATOR uses the Parcel
         * constructor below.
         */
        public DataBean() {
        }

        DataBean(Parcel in) {
            super(in);
        }
    }
}
