/*
 * Serves a fixed list of tab fragments, owned by the caller, to the pager.
 */
package com.norvenor.live.wallpapers.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvenor.live.wallpapers.fragment.BaseFragment;

import java.util.List;

/**
 * The main screen's pages. The tabs rely on setUserVisibleHint, so the pager keeps the behaviour
 * that calls it.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    @SuppressWarnings("deprecation")
    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // The one-argument constructor picks BEHAVIOR_SET_USER_VISIBLE_HINT, so tabs learn their
        // visibility only through setUserVisibleHint.
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time; the pager asks only when that fragment is not
        // already added.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
