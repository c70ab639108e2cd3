/*
 * Gson fills ret and a map from each wallpaper type key to that type's category rows, and getData
 * looks up one type's rows. Each row carries the category's id, name, type and thumbnail picture.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;
import java.util.Map;

/**
 * The category rows: the categories of each wallpaper type ("3d", "lighting", "4k").
 */
public class DrawerLabelBean {
    private int ret;
    /**
     * Gson binds JSON keys to fields by name, so these names must match the answer's keys; if
     * "data" is missing, this stays null.
     */
    private Map<String, List<DataBean>> data;

    public int getRet() {
        return ret;
    }

    /** null when the answer has no row for that type. */
    public List<DataBean> getData(String type) {
        return data == null ? null : data.get(type);
    }

    public static class DataBean {
        private int cate_id;
        private String cate_name;
        private String w_type;
        private String thumbnail;

        public int getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getW_type() {
            return w_type;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
