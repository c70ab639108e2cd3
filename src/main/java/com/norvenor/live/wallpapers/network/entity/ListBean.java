/*
 * Gson fills ret and data. Subclasses fix T, so Gson learns the concrete item type from their
 * generic superclass.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * The content server's list answer: ret 0 on success and the items in data.
 */
public class ListBean<T> {
    private int ret;
    private List<T> data;

    public int getRet() {
        return ret;
    }

    public List<T> getData() {
        return data;
    }
}
