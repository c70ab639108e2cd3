/*
 * Tabs that share this view model observe the same LiveData, so a label set once reaches every
 * observer; until then its value is null.
 */
package com.norvenor.live.wallpapers.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

/**
 * The category label picked in the category tab; the 3D, live and 4K tabs follow it.
 */
public class DrawerViewModel extends ViewModel {
    public final MutableLiveData<DrawerLabelBean.DataBean> selected = new MutableLiveData<>();
}
