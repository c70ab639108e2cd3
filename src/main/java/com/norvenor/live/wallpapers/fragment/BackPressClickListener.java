/*
 * Click listener that sends every click to the onBackPressed of the activity hosting the given
 * SettingFragment.
 */
package com.norvenor.live.wallpapers.fragment;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public BackPressClickListener(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
