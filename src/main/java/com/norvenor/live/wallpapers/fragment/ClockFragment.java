/*
 * Pages clock wallpapers from the server into a three-column grid and locks items behind a
 * rewarded ad. loadClockWallpapers signs a request for page currentPage + 1. On success the items
 * are merged into the cached clock list in AppPrefs, flagged locked or unlocked against
 * unlockedIds, and handed to appendData, which advances currentPage only after a non-empty page.
 * Pull-to-refresh and the reload button reset currentPage to 0 so the next response replaces the
 * grid. A rewarded dialog unlocks the item at pendingPosition, saves its id under
 * "clock_unlock_ids", and opens the preview once the ad closes.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.adapter.ClockAdapter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.ClockListTypeToken;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import ad.mobo.base.MoboUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import security.mobo.security.SecurityMgr;

public class ClockFragment
        extends BaseFragment
        implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = ClockFragment.class.getSimpleName();
    public LoadMoreRecyclerView recyclerView;
    public ClockAdapter adapter;
    /**
     * Count of pages loaded so far; at 0 the next response replaces the adapter data and resets
     * the panels, otherwise it is appended.
     */
    public int currentPage = 0;
    public RewardedAdDialog unlockDialog;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    /**
     * Loaded from AppPrefs before the first request is sent, and written back after each reward;
     * updateLockFlag reads it for every page.
     */
    public Set<Integer> unlockedIds;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Adapter position that unlockListener unlocks, refreshes and previews.
     */
    public int pendingPosition;
    /**
     * Set in onRewarded and cleared in onClosed, so onClosed can tell an earned reward from an ad
     * that was dismissed.
     */
    public boolean rewardPending;

    @Override
    public void onLoadMore() {
        // Every scroll-triggered page load logs both the clock counter and the overall counter.
        EventTracker.getInstance().logEvent("clock_slide_num");
        EventTracker.getInstance().logEvent("all_slide_num");
        loadClockWallpapers();
    }

    public final void loadClockWallpapers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", MoboUtils.getVersionCode(getContext()));
        // Pages hold 20 items and are numbered from 1, so currentPage 0 requests "1" and
        // currentPage 2 requests "3".
        params.put("pageSize", Integer.toString(20));
        params.put("page", Integer.toString(currentPage + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // Computed last because the signature covers every parameter already in the map, including
        // tm.
        params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
        RetrofitNetwork.INSTANCE.getRequest().getClockWallpaper(params).enqueue(new CommonCallback<ClockWallpaperResponse>() {
            @Override
            public void onResponse(ClockWallpaperResponse clockWallpaperResponse) {
                if (clockWallpaperResponse.getRet() == 0) {
                    List<ClockWallpaperItem> clockWallpaperItems = clockWallpaperResponse.getData();
                    // Gets the raw list, possibly null, before the null guard; the merge is
                    // skipped when either list is empty.
                    updateLocalClockList(clockWallpaperItems);
                    if (clockWallpaperItems == null) {
                        clockWallpaperItems = Collections.emptyList();
                    }
                    // Flags are set before appendData so the adapter receives items that already
                    // carry their lock state.
                    updateLockFlag(clockWallpaperItems);
                    appendData(clockWallpaperItems);
                } else {
                    onFailure(new Throwable(), false);
                }
            }

            @Override
            public void onFailure(Throwable error, boolean requestFailed) {
                // Used for failures on any page, not only the first, and stops the refresh spinner
                // too.
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // Merges freshly loaded items into the locally cached clock list
    private void updateLocalClockList(List<ClockWallpaperItem> clockWallpaperItems) {
        AppPrefs prefs = AppPrefs.getInstance();
        String json = prefs.prefs.getString("key_clock_local_data", null);
        // Gson returns null for a null string, so when nothing is cached the check below skips the
        // merge and nothing is written.
        List<ClockWallpaperItem> items = new Gson().fromJson(json, new ClockListTypeToken(prefs).getType());
        if (!CollectionUtils.isEmpty(items) && !CollectionUtils.isEmpty(clockWallpaperItems)) {
            for (ClockWallpaperItem item : clockWallpaperItems) {
                // Matching uses the item's equals; a match is replaced in place and anything new
                // is appended. With cache [A, B] and a page [B', C] where B' equals B, the result
                // is [A, B', C].
                int index = items.indexOf(item);
                if (index > -1) {
                    items.set(index, item);
                } else {
                    items.add(item);
                }
            }
            AppPrefs.getInstance().prefs.edit()
                    .putString("key_clock_local_data", new Gson().toJson(items)).apply();
        }

    }

    private void appendData(List<ClockWallpaperItem> clockWallpaperItems) {
        // The first page also enables pull-to-refresh (disabled at setup), stops its spinner and
        // turns auto load-more back on.
        if (this.currentPage == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(clockWallpaperItems);
        } else {
            adapter.addData(clockWallpaperItems);
        }
        // An empty page marks the end of the list; only onRefresh or reload clears that mark.
        if (clockWallpaperItems.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.notifyLoadFinished(clockWallpaperItems.size());
        // Advancing only on a non-empty page keeps the page number from skipping ahead. After
        // pages 1 and 2 load, currentPage is 2 and the next request asks for page 3.
        if (clockWallpaperItems.size() > 0) {
            currentPage++;
        }
    }

    private void updateLockFlag(List<ClockWallpaperItem> clockWallpaperItems) {
        for (ClockWallpaperItem item : clockWallpaperItems) {
            // Lock state comes only from unlockedIds: ids in the set are unlocked, every other
            // item is locked.
            if (unlockedIds.contains(item.getId())) {
                item.setHasLock(false);
            } else {
                item.setHasLock(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null until onActivityCreated runs with storage mounted.
        if (isVisibleToUser && adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && AppPrefs.needRefresh) {
            adapter.refresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same storage check as onCreateView; the ids below exist only in fragment_clock.
        boolean shouldLoad = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (shouldLoad) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Stays disabled until appendData has shown the first page.
            refreshLayout.setEnabled(false);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);
            recyclerView = findView(R.id.rv_clock);
            unlockDialog = new RewardedAdDialog(getActivity(), "clock");
            unlockDialog.rewardCallback = unlockListener;
            // Cancel and back on the dialog both lead to showBackInterstitial.
            unlockDialog.cancelCallback = this::showBackInterstitial;
            unlockDialog.backCallback = this::showBackInterstitial;
            adapter = new ClockAdapter(getContext(), true);
            adapter.onItemClickListener = new ClockItemClickListener(this);
            int spaceDp = 8;
            // Converts 8 dp to pixels with rounding: at density 2.75, 8 × 2.75 + 0.5 = 22.5, which
            // truncates to 22.
            int px = (int) (getResources().getDisplayMetrics().density * spaceDp + 0.5F);
            recyclerView.addItemDecoration(new SpaceItemDecoration(px));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);
            AppPrefs prefs = AppPrefs.getInstance();
            Set<Integer> intSet = prefs.getIntegerSet("clock_unlock_ids");
            // Copied into a HashSet so ids can be added and the whole set saved back.
            unlockedIds = new HashSet<>(intSet);
            if (MoboUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                loadClockWallpapers();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public RewardedAdDialog.RewardCallback unlockListener = new RewardedAdDialog.RewardCallback() {

        @Override
        public void onRewarded() {
            Log.d(TAG, "onUserEarnedReward");
            // Set before the item lookup so onClosed takes the preview branch instead of the
            // interstitial branch.
            rewardPending = true;
            ClockWallpaperItem itemExtra = adapter.getItem(pendingPosition);
            if (itemExtra == null) {
                return;
            }
            unlockedIds.add(itemExtra.getId());
            itemExtra.setHasLock(false);
            // Redraws the unlocked cell without reloading the list.
            recyclerView.notifyItemChanged(pendingPosition);
            AppPrefs prefs = AppPrefs.getInstance();
            // The full set is stored on each reward, so unlocks survive a restart and are applied
            // by updateLockFlag to later pages.
            prefs.putIntegerSet("clock_unlock_ids", unlockedIds);
        }

        @Override
        public void onClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            // If a reward was earned, the item is refreshed and previewed and the flag is cleared
            // for the next ad. Otherwise closing the ad may show an interstitial, logged only when
            // it actually appears.
            if (rewardPending) {
                adapter.refreshItem(pendingPosition);
                ClockWallpaperItem clockWallpaperItem = adapter.getItem(pendingPosition);
                openPreview(clockWallpaperItem);
                rewardPending = false;
            } else {
                if (AdManager.getInstance().showInterstitial(getActivity())) {
                    EventTracker.getInstance().logEvent("wallpaper_clock_insert_ads_show");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_clock, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 and clearing the end mark makes the response replace the grid rather
        // than append to it.
        this.currentPage = 0;
        recyclerView.setHasLoadAll(false);
        loadClockWallpapers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // Same reset as onRefresh, plus the loading panel.
            this.currentPage = 0;
            recyclerView.setHasLoadAll(false);
            loadClockWallpapers();
        }
    }

    public final void showBackInterstitial() {
        // Runs only when the wallpaper_detail_back switch is on; the event is logged only if an
        // interstitial was actually shown.
        if (GrayStatus.wallpaper_detail_back) {
            AdManager adManager = AdManager.getInstance();
            if (adManager.showInterstitial(getActivity())) {
                EventTracker.getInstance().logEvent("wallpaper_clock_insert_ads_show");
            }
        }
    }

    public final void openPreview(final ClockWallpaperItem wallpaper) {
        Intent intent = new Intent(getContext(), ClockPreviewActivity.class);
        intent.putExtra("wallpaper", wallpaper);
        // Started with request code 8 so the preview's result comes back to this fragment.
        startActivityForResult(intent, 8);
    }
}
