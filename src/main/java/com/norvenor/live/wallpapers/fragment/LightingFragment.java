/*
 * Shows a paged grid of lighting wallpapers, fetched from the network 20 at a time and merged into
 * a locally stored list. That stored list is paged instead when the first request fails.
 * onActivityCreated builds the views, seeds the stored list from a bundled asset when it is empty,
 * and issues the first request. requestPage, onRefresh and onLoadMore share the page counter,
 * which showPageData advances only after a non-empty page. Locked items go through a rewarded-ad
 * dialog: the reward callback unlocks the item and persists its id, and the close callback either
 * opens the preview or may show an interstitial.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.LightingAdapter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem.DataBean;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.LightingListType;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.norvenor.live.wallpapers.viewmodel.DrawerViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.mobo.base.MoboUtils;
import security.mobo.security.SecurityMgr;

public class LightingFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
    private static final String TAG = "LightingFragment";
    public SwipeRefreshLayout swipeRefresh;
    public LoadMoreRecyclerView recyclerView;
    public LightingAdapter adapter;
    public RewardedAdDialog rewardDialog;

    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public DrawerViewModel viewModel;
    /**
     * Ids unlocked through rewards, loaded from the "lt_unlock_ids" preference in
     * onActivityCreated and written back on each reward. showPageData uses it to set the lock flag
     * of every item it shows.
     */
    public Set<Integer> unlockedIds;
    // 是否是VIP用户
    public boolean isVipUser = false;
    // 是否使用本地数据
    public boolean usingCache = false;

    // 加载的页码索引
    public int page = 0;
    public boolean sameTypeMode = false;
    public int sameTypeId = 0;

    // 需要解锁时已解锁的状态
    public boolean rewardEarned;
    /**
     * Adapter position read by both reward callbacks; onClosed maps it through
     * adapter.getRealPosition before opening the preview.
     */
    public int clickedPosition;
    /**
     * rewardEarned links the two callbacks: onRewarded sets it, and onClosed checks it to choose
     * between opening the preview and the quit handling.
     */
    public RewardedAdDialog.RewardCallback rewardListener = new RewardedAdDialog.RewardCallback() {
        @Override
        public void onRewarded() {
            Log.d(TAG, "onUserEarnedReward");
            rewardEarned = true;
            DataBean dataBean = adapter.getItem(clickedPosition);
            // If the adapter has no item at this position, nothing is unlocked or saved, but
            // rewardEarned is already true.
            if (dataBean == null) {
                return;
            }
            unlockedIds.add(dataBean.getId());
            dataBean.setLock(false);
            recyclerView.notifyItemChanged(clickedPosition);
            // The whole set is saved after each reward, so unlocks persist and are reapplied by
            // showPageData on later loads.
            AppPrefs.getInstance().putIntegerSet("lt_unlock_ids", unlockedIds);
        }

        @Override
        public void onClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            if (rewardEarned) {
                openPreview(adapter.getRealPosition(clickedPosition), adapter.getItem(clickedPosition));
                // Cleared after use so that a later close without a reward goes to the quit
                // branch.
                rewardEarned = false;
            } else if (GrayStatus.incentive_ad_watching_quit) {
                // R_Lt counts early quits from the reward ad. With the control switch on, the
                // count is raised first and the interstitial is skipped on even counts: quit 1
                // gives count 1 and shows it, quit 2 gives count 2 and returns, quit 3 shows it
                // again. With the switch off, the count is neither changed nor checked, and an
                // interstitial is tried every time.
                int count = AppPrefs.getInstance().prefs.getInt("R_Lt", 0);
                if (GrayStatus.incentive_ad_watching_quit_control) {
                    // 每两次中途退出才展示一次插屏
                    AppPrefs.getInstance().prefs.edit().putInt("R_Lt", ++count).apply();
                    if (count % 2 == 0) {
                        return;
                    }
                }
                if (AdManager.getInstance().showInterstitial(getActivity())) {
                    EventTracker.getInstance().logEvent("wallpaperlive_insert_ads_show");
                }
            }
        }
    };

    /**
     * Set as the dialog's cancel and back callback. It tries an interstitial only when the
     * wallpaper_detail_back switch is on, and logs the event only when showInterstitial reports
     * that an ad was shown.
     */
    public final void showBackAd() {
        if (GrayStatus.wallpaper_detail_back) {
            if (AdManager.getInstance().showInterstitial(getActivity())) {
                EventTracker.getInstance().logEvent("wallpaperlive_insert_ads_show");
            }
        }
    }

    /**
     * Starts the preview with the item and the given position under request code 8. Nothing
     * happens once the fragment has no context.
     */
    public final void openPreview(int originPosition, DataBean dataBean) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), LightingPreViewActivity.class);
            intent.putExtra("wallpaper", dataBean);
            intent.putExtra("position", originPosition);
            startActivityForResult(intent, 8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on whether external storage is mounted; onActivityCreated repeats
        // this check and sets up views only in the mounted case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_lighting, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The VIP flag must be read before the adapter is built, because the adapter receives
            // its inverse as a constructor argument.
            isVipUser = arguments.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().logEvent("lighting_wallpaper_page_show");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            swipeRefresh = findView(R.id.refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.green);
            swipeRefresh.setOnRefreshListener(this);
            // Pull-to-refresh stays disabled until the first page is shown or the first load
            // fails.
            swipeRefresh.setEnabled(false);

            recyclerView = findView(R.id.rv_lighting);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);
            rewardDialog = new RewardedAdDialog(getActivity(), "lighting");
            rewardDialog.rewardCallback = rewardListener;
            rewardDialog.cancelCallback = this::showBackAd;
            rewardDialog.backCallback = this::showBackAd;
            adapter = new LightingAdapter(getContext(), !isVipUser);
            adapter.onItemClickListener = new LightingClickListener(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(MyApp.getDpPixels()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), MyApp.getFragmentItemIndex()));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);
            addScrollListener(recyclerView);
            // A new HashSet is built here so that later additions change this fragment's set
            // rather than the set the preferences returned.
            unlockedIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet("lt_unlock_ids"));

            // Seeds the stored list from the bundled lighting_list.json only when it is empty. A
            // first launch without a stored list therefore still has data for the cache fallback
            // in onLoadFailed.
            if (CollectionUtils.isEmpty(AppPrefs.getInstance().getLightingList())) {
                String json = MoboUtils.readAsset(getContext(), "lighting_list.json");
                List<DataBean> localData = new Gson().fromJson(json, new LightingListType().getType());
                if (!CollectionUtils.isEmpty(localData)) {
                    AppPrefs.getInstance().saveLightingList(localData);
                }
            }

            // Without a network, no request is made and the fail view is shown; its reload button
            // goes through onClick.
            if (MoboUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                requestPage();
            } else {
                // 网络不可用时，同样需要更新界面
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showPageData(List<DataBean> data) {
        if (data == null) {
            data = Collections.emptyList();
        }
        // The lock state always comes from unlockedIds and overrides whatever the server or cache
        // supplied.
        for (DataBean dataBean : data) {
            dataBean.setLock(!unlockedIds.contains(dataBean.getId()));
        }
        // The first page replaces the adapter data and leaves the loading state; later pages are
        // appended.
        if (page == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
        // An empty page marks the list as fully loaded so that load-more stops. The counter
        // advances only on a non-empty page, so the next request repeats the same page number.
        if (data.size() == 0) {
            // 说明已经没有更多数据了
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.notifyLoadFinished(data.size());
        if (data.size() > 0) {
            page++;
        }
    }

    /**
     * Slices the stored list into pages of 20, matching the network page size. For a 45-item list,
     * page 2 covers indices 40 to 44, and page 3 starts at 60, past the end, so it returns an
     * empty list.
     */
    public final List<DataBean> getPageData(int page) {
        List<DataBean> allDatas = AppPrefs.getInstance().getLightingList();
        int fromIndex = page * 20;
        if (fromIndex >= allDatas.size()) {
            return Collections.emptyList();
        }
        int toIndex = fromIndex + 20;
        toIndex = toIndex > allDatas.size() ? allDatas.size() : toIndex;
        return allDatas.subList(fromIndex, toIndex);
    }

    /**
     * Only a failed first page falls back to the cache, and only when requestFailed is true. Later
     * pages just flag a load error. Showing cached data sets usingCache, which switches load-more
     * to paging the local list.
     */
    public void onLoadFailed(Throwable t, boolean requestFailed) {
        EventTracker.getInstance().logEvent("reload_fail_page_show_net_ok");
        // Fallback applies to the first page only. If the stored list is empty or requestFailed is
        // false, pageData stays empty and the fail view is shown.
        if (page == 0) {
            EventTracker.getInstance().logEvent("first_open_lighting_request_fail");
            List<DataBean> pageData = null;
            if (requestFailed) {
                pageData = getPageData(page);
            }
            if (CollectionUtils.isEmpty(pageData)) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                usingCache = true;
                showPageData(pageData);
            }
        } else {
            recyclerView.setLoadError(true);
        }
    }

    public final void requestPage() {
        // A detached fragment issues no request.
        if (getContext() == null) {
            return;
        }
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("packageName", getContext().getPackageName());
        requestParam.put("versionCode", MoboUtils.getVersionCode(getContext()));
        requestParam.put("pageSize", Integer.toString(20));
        // page is zero-based here, but the server's page parameter is one-based, so page 0 is sent
        // as 1.
        requestParam.put("page", Integer.toString(page + 1));
        requestParam.put("tm", System.currentTimeMillis() + "");
        // The signature is computed over all the other parameters, so it must be added last, with
        // any new parameter put before it.
        requestParam.put("sign", SecurityMgr.mdEncryption(getContext(), requestParam));

        // The same-type callback always reports failures with requestFailed false, so this mode
        // never falls back to the stored list.
        if (sameTypeMode) {
            SameTypeRequest.getRequestSameType(getContext(), sameTypeId, page + 1,
                    new ListCallback<SameBean>() {
                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            onLoadFailed(t, false);
                        }

                        @Override
                        public void onResponse(@Nullable List<SameBean> response) {
                            if (response != null) {
                                // Each SameBean is copied field by field into a DataBean so that
                                // both sources can share mergeIntoCache and showPageData.
                                List<DataBean> datas = new ArrayList<>();
                                for (SameBean sameBean : response) {
                                    DataBean value = new DataBean();
                                    value.setId(sameBean.getId());
                                    value.setPreview(sameBean.getPreview());
                                    value.setThumbnail(sameBean.getThumbnail());
                                    value.setLock(sameBean.isHasLock());
                                    value.setTitle(sameBean.getTitle());
                                    value.setIs_free(sameBean.getIs_free());
                                    datas.add(value);
                                }
                                mergeIntoCache(datas);
                                showPageData(datas);
                            } else {
                                onLoadFailed(new Throwable(), false);
                            }
                        }
                    });
        } else {
            RetrofitNetwork.INSTANCE.getRequest()
                    .getLightingWallpaper(requestParam)
                    .enqueue(new CommonCallback<LightingWallpaperItem>() {
                        @Override
                        public void onFailure(@NonNull Throwable t, boolean requestFailed) {
                            onLoadFailed(t, requestFailed);
                        }

                        @Override
                        public void onResponse(@Nullable LightingWallpaperItem item) {
                            // A non-zero ret counts as a failure without cache fallback, because
                            // requestFailed is passed as false.
                            if (item.getRet() != 0) {
                                onLoadFailed(new Throwable(), false);
                            } else {
                                // 用于网络断开时能够加载本地历史数据
                                List<DataBean> data = item.getData();
                                mergeIntoCache(data);
                                showPageData(data);
                            }
                        }
                    });
        }
    }

    /**
     * Updates the stored list: each new item equal to a cached one (List.indexOf uses equals)
     * replaces it in place, and any other item is appended. Nothing is saved when either list is
     * empty, so the stored list only grows once the asset seed or an earlier save has filled it.
     */
    public void mergeIntoCache(List<DataBean> newData) {
        List<DataBean> cacheData = AppPrefs.getInstance().getLightingList();
        if (!CollectionUtils.isEmpty(cacheData) && !CollectionUtils.isEmpty(newData)) {
            // 如果有缓存数据,那么需要对缓存数据进行合并，防止数据丢失
            for (DataBean dataBean : newData) {
                int index = cacheData.indexOf(dataBean);
                if (index > -1) {
                    cacheData.set(index, dataBean);
                } else {
                    cacheData.add(dataBean);
                }
            }
            AppPrefs.getInstance().saveLightingList(cacheData);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Resetting the page, usingCache and the load-all flag restarts paging from the server's
        // first page; showPageData then replaces the adapter data.
        page = 0;
        usingCache = false;
        recyclerView.setHasLoadAll(false);
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // After a cache fallback, further pages come from the stored list, and no network request
        // is made until a refresh.
        if (usingCache) {
            showPageData(getPageData(page));
        } else {
            EventTracker.getInstance().logEvent("light_slide_num");
            EventTracker.getInstance().logEvent("all_slide_num");
            requestPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdEventTracker.getInstance().logEvent("wallpaperlive_page_show");
        EventTracker.getInstance().logEvent("wallpaperlive_page_show");
        // Refresh here depends on AppPrefs.needRefresh, while setUserVisibleHint refreshes
        // whenever the page becomes visible.
        if (adapter != null && AppPrefs.needRefresh) {
            adapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // Retrying from the fail view shows the loading view again and requests the current
            // page.
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            requestPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdEventTracker.getInstance().logEvent("wallpaperlive_page_show");
            EventTracker.getInstance().logEvent("wallpaperlive_page_show");
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is taken from the activity, so its selected value can be shared with that
        // activity's other fragments; LightingLabelObserver receives changes while this fragment's
        // lifecycle is active.
        viewModel = ViewModelProviders.of(getActivity()).get(DrawerViewModel.class);
        viewModel.selected.observe(this, new LightingLabelObserver(this));
    }
}
