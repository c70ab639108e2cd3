/*
 * Shows a paged grid of 3D wallpapers, 20 per page. Items come from the general list endpoint or,
 * once ThreeDLabelObserver picks a category, from SameTypeRequest. Each successful page is merged
 * into a wallpaper list stored in AppPrefs, which is seeded from a bundled asset. That list
 * becomes the source of pages when the first network page fails with fromCache set. showItems
 * marks an item locked unless its id is in unlockedIds; a rewarded ad adds the id for good, and
 * closing the ad opens ThreeDPreViewActivity.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.ThreeDWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.WallpaperListType;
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

public class ThreeDWallpaperFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Asset read to seed the stored wallpaper list, but only while that list is empty.
     */
    private static final String DATA_CACHE = "threed_list.json";
    /**
     * AppPrefs key for the ids unlocked by rewarded ads. It is loaded into unlockedIds at setup
     * and rewritten after each reward.
     */
    private static final String REWARD_UNLOCK_IDS = "3d_unlock_ids";

    /**
     * Scoped to the host activity, so a label selected elsewhere in that activity reaches
     * ThreeDLabelObserver.
     */
    public DrawerViewModel viewModel;

    public SwipeRefreshLayout refreshLayout;
    public ThreeDWallpaperAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public FrameLayout bannerLayout;
    /**
     * Ids the user has unlocked. showItems uses this set to overwrite every item's lock flag.
     */
    public Set<Integer> unlockedIds;
    public SensorTipsDialog sensorErrorDialog;

    /**
     * Set in onRewarded and consumed in onClosed. The preview opens on close only if a reward was
     * earned first.
     */
    public boolean rewardEarned;
    /**
     * Adapter position of the last tapped item. ThreeDItemClickListener writes it, and the reward
     * callback reads it.
     */
    public int selectedPosition;
    /**
     * Set only in onActivityCreated. The reload button reads it to choose which retry event to
     * log.
     */
    public int errorState;
    /**
     * Read from the "is_vip_user" argument. The adapter receives its negation.
     */
    public boolean isVipUser = false;

    /**
     * When true, onLoadMore pages through the stored list instead of the network. Only
     * onLoadFailed sets it, after a failed first page.
     */
    public boolean loadedFromCache = false;

    public RewardedAdDialog rewardDialog;

    /**
     * Number of pages shown so far. 0 means the next result replaces the adapter data instead of
     * appending.
     */
    public int page = 0;

    /**
     * Set with cateId by ThreeDLabelObserver. Refresh keeps both, so pull-to-refresh stays within
     * the chosen category.
     */
    public boolean isSameType = false;
    public int cateId = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            isVipUser = arguments.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().logEvent("homepage_show");
        // onCreateView inflates fragment_3d under this same check, and only that layout has these
        // views. Without mounted storage every view field stays null, which is why other methods
        // null-check recyclerView and adapter.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until showItems shows page 0 or onLoadFailed gives up on
            // it.
            refreshLayout.setEnabled(false);

            recyclerView = findView(R.id.rv_3d);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            bannerLayout = findView(R.id.include_layout);
            findView(R.id.tv_sensor_error).setOnClickListener(this);
            findView(R.id.tv_reload).setOnClickListener(this);

            updateBannerVisibility();

            rewardDialog = new RewardedAdDialog(getActivity(), "3d");

            rewardDialog.rewardCallback = rewardCallback;
            // Cancelling the reward dialog and backing out of it both lead to showBackAd.
            rewardDialog.cancelCallback = this::showBackAd;
            rewardDialog.backCallback = this::showBackAd;
            sensorErrorDialog = new SensorTipsDialog(getContext());
            sensorErrorDialog.listener = new ThreeDDialogCallback(this);
            // The adapter gets true for non-VIP users.
            adapter = new ThreeDWallpaperAdapter(getContext(), !isVipUser);
            adapter.onItemClickListener = new ThreeDItemClickListener(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(MyApp.getDpPixels()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), MyApp.getFragmentItemIndex()));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);
            addScrollListener(recyclerView);
            //获取解锁的壁纸id
            unlockedIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet(REWARD_UNLOCK_IDS));
            //加载缓存的数据
            if (CollectionUtils.isEmpty(AppPrefs.getInstance().getWallpaperList())) {
                // The asset is parsed only when the stored list is empty. A null or empty parse
                // result is not saved.
                String json = MoboUtils.readAsset(getContext(), DATA_CACHE);
                List<ThreeDWallpaperItem.DataBean> list = new Gson().fromJson(json, new WallpaperListType().getType());
                if (!CollectionUtils.isEmpty(list)) {
                    AppPrefs.getInstance().saveWallpaperList(list);
                }
            }
            // errorState remembers whether the network was available, for the retry events
            if (MoboUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                errorState = 100001;
                // page is still 0 here, so the first request asks for page 1.
                requestWallpapers();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                errorState = 100002;
                EventTracker.getInstance().logEvent("reload_fail_page_show_net_no");
            }
        }
    }

    /**
     * Runs after a reward ad. onRewarded unlocks the tapped item and records that a reward was
     * watched. onClosed either opens the preview or may show an interstitial after a quit.
     */
    public RewardedAdDialog.RewardCallback rewardCallback = new RewardedAdDialog.RewardCallback() {

        @Override
        public void onRewarded() {
            Log.d("ThreeDFragment", "onUserEarnedReward");
            rewardEarned = true;
            ThreeDWallpaperItem.DataBean bean = adapter.getItem(selectedPosition);
            if (bean == null) return;
            // The id is added to the persisted set, and the bean is also unlocked. This keeps the
            // grid row correct before the next showItems pass.
            unlockedIds.add(bean.getId());
            bean.setLock(false);
            recyclerView.notifyItemChanged(selectedPosition);
            AppPrefs.getInstance().putIntegerSet(REWARD_UNLOCK_IDS, unlockedIds);
            // The "has_watched_reward" flag is one of the conditions updateBannerVisibility
            // checks. So the banner can appear right after the first reward.
            AppPrefs.getInstance().prefs.edit().putBoolean("has_watched_reward", true).apply();
            updateBannerVisibility();
        }

        @Override
        public void onClosed() {
            Log.d("ThreeDFragment", "onRewardedAdClosed");
            if (rewardEarned) {
                // Resetting the flag ensures a later close with no reward takes the quit path and
                // does not reopen the preview.
                openPreview(adapter.getRealPosition(selectedPosition), adapter.getItem(selectedPosition));
                rewardEarned = false;
            } else if (GrayStatus.incentive_ad_watching_quit) {
                // "R_3d" counts quits. Only the control switch advances it, so without that switch
                // every quit may show an interstitial.
                int showTime = AppPrefs.getInstance().prefs.getInt("R_3d", 0);
                if (GrayStatus.incentive_ad_watching_quit_control) {
                    // only every other quit shows the interstitial
                    AppPrefs.getInstance().prefs.edit().putInt("R_3d", ++showTime).apply();
                    // For example, a stored 0 becomes 1, which is odd, so the ad shows. A stored 1
                    // becomes 2, which is even, so it returns early.
                    if (showTime % 2 == 0) {
                        return;
                    }
                }
                // The event is logged only when showInterstitial reports that an ad was shown.
                if (AdManager.getInstance().showInterstitial(getActivity()))
                    EventTracker.getInstance().logEvent("wallpaper3d_insert_ads_show");
            }
        }
    };

    /**
     * Only ever makes the banner visible and never hides it again. It needs the tip switch on, a
     * watched reward, and a non-paid user.
     */
    public final void updateBannerVisibility() {
        if (GrayStatus.tip_banner_show_control
                && AppPrefs.getInstance().prefs.getBoolean("has_watched_reward", false)
                && !MoboUtils.isPaidUser()) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used as the reward dialog's cancel and back callback. It logs the event only when the
     * interstitial actually showed.
     */
    public final void showBackAd() {
        if (GrayStatus.wallpaper_detail_back &&
                AdManager.getInstance().showInterstitial(getActivity()))
            EventTracker.getInstance().logEvent("wallpaper3d_insert_ads_show");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code openPreview uses, so the banner is rechecked after returning from
        // the preview.
        if (requestCode == 8) {
            updateBannerVisibility();
        }
    }

    /**
     * Does nothing once the fragment is detached. The "position" extra carries whatever position
     * the caller passes.
     */
    public final void openPreview(int position, ThreeDWallpaperItem.DataBean selectedWallpaper) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), ThreeDPreViewActivity.class);
            intent.putExtra("wallpaper", selectedWallpaper);
            intent.putExtra("position", position);
            startActivityForResult(intent, 8);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sensor_error:
                if (sensorErrorDialog != null)
                    sensorErrorDialog.show();
                break;
            // page is left unchanged, so the retry requests the same page that failed.
            case R.id.tv_reload:
                EventTracker.getInstance().logEvent("homepage_reload_click");
                if (errorState == 100001) {
                    EventTracker.getInstance().logEvent("reload_fail_page_show_net_ok_retry");
                } else if (errorState == 100002) {
                    EventTracker.getInstance().logEvent("reload_fail_page_show_net_no_retry");
                }
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                requestWallpapers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated, because the observer is registered here, bound to
        // this fragment's lifecycle.
        viewModel = ViewModelProviders.of(getActivity()).get(DrawerViewModel.class);
        viewModel.selected.observe(this, new ThreeDLabelObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without mounted storage a placeholder layout is used. onActivityCreated then skips all
        // view setup.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_3d, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    @Override
    public void onRefresh() {
        // Returns to page 1 from the network. isSameType is kept, so a category list refreshes
        // within its category.
        page = 0;
        loadedFromCache = false;
        recyclerView.setHasLoadAll(false);
        requestWallpapers();
    }

    @Override
    public void onLoadMore() {
        // In cache mode the next slice comes from the stored list. showItems advances page and
        // stops paging on an empty slice.
        if (loadedFromCache) {
            List<ThreeDWallpaperItem.DataBean> pageItems = getPageItems(page);
            showItems(pageItems);
        } else {
            EventTracker.getInstance().logEvent("threed_slide_num");
            EventTracker.getInstance().logEvent("all_slide_num");
            requestWallpapers();
        }
    }

    /**
     * Returns the 20-item slice for a zero-based page, clamped to the list end. For example, with
     * 50 stored items, page 2 gives indexes 40 to 49, and page 3 starts at 60, which is past 50,
     * so it returns an empty list.
     */
    public final List<ThreeDWallpaperItem.DataBean> getPageItems(int page) {
        List<ThreeDWallpaperItem.DataBean> list = AppPrefs.getInstance().getWallpaperList();
        int fromIndex = page * 20;
        if (fromIndex >= list.size()) {
            return Collections.emptyList();
        }
        int toIndex = fromIndex + 20;
        return list.subList(fromIndex, (toIndex > list.size() ? list.size() : toIndex));
    }

    /**
     * Matches items with equals via indexOf. A match is replaced in place and anything new is
     * appended. Nothing is saved when either the stored list or items is empty, so items fetched
     * while the stored list is empty are not kept.
     */
    public static void mergeIntoCache(ThreeDWallpaperFragment fragment, List<ThreeDWallpaperItem.DataBean> items) {
        List<ThreeDWallpaperItem.DataBean> list = AppPrefs.getInstance().getWallpaperList();
        if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(items)) {
            for (ThreeDWallpaperItem.DataBean item : items) {
                int index = list.indexOf(item);
                if (index > -1) {
                    list.set(index, item);
                } else {
                    list.add(item);
                }
            }
            AppPrefs.getInstance().saveWallpaperList(list);
        }
    }

    /**
     * Every failure logs the fail event. Only a failure on page 0 may fall back to the stored list
     * or show the fail screen. A later page only marks a load error on the recycler view.
     */
    public static void onLoadFailed(ThreeDWallpaperFragment fragment, Throwable t, boolean fromCache) {
        EventTracker.getInstance().logEvent("reload_fail_page_show_net_ok");
        if (fragment.page == 0) {
            EventTracker.getInstance().logEvent("first_open_3d_request_fail");
            // Only the general endpoint's callback can pass true. Category requests and responses
            // with a nonzero ret always pass false, so they never fall back.
            List<ThreeDWallpaperItem.DataBean> pageItems = fromCache ? fragment.getPageItems(fragment.page) : null;
            if (CollectionUtils.isEmpty(pageItems)) {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                // The fail layout appears only if the loading layout was showing, as on first load
                // or after reload. A failed pull-to-refresh over a visible grid leaves the grid in
                // place.
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.failLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.failLayout.setVisibility(View.GONE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            } else {
                fragment.loadedFromCache = true;
                fragment.showItems(pageItems);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }

    /**
     * Applies a page to the grid and advances paging. Null is treated as an empty page.
     */
    public final void showItems(List<ThreeDWallpaperItem.DataBean> items) {
        if (items == null) items = Collections.emptyList();
        for (ThreeDWallpaperItem.DataBean item : items) {
            // The server's lock flag is overwritten here. An item is locked exactly when its id is
            // missing from unlockedIds.
            item.setLock(!unlockedIds.contains(item.getId()));
        }
        // Page 0 replaces the data and hides both overlays. It also enables refresh and auto
        // load-more, which stay off until the first page arrives.
        if (page == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
        // An empty page marks the list as fully loaded, so no further load-more fires until a
        // refresh or a label change resets it.
        if (items.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.notifyLoadFinished(items.size());
        // page advances only on a non-empty page. After the first success page goes from 0 to 1,
        // and the next request sends page=2.
        if (items.size() > 0) {
            page++;
        }
    }

    /**
     * Fetches the next page for the current mode. It does nothing when detached. Each success goes
     * through mergeIntoCache and then showItems, and each failure goes to onLoadFailed.
     */
    public final void requestWallpapers() {
        if (getContext() == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", getContext().getPackageName());
        map.put("versionCode", MoboUtils.getVersionCode(getContext()));
        map.put("pageSize", Integer.toString(20));
        map.put("page", Integer.toString(page + 1));
        map.put("tm", "" + System.currentTimeMillis());
        // The sign is computed over the map after the other entries are put. Any parameter added
        // after this line is not covered by it.
        map.put("sign", SecurityMgr.mdEncryption(getContext(), map));

        if (isSameType) {
            // The category path does not use the signed map. It sends cateId and the 1-based page
            // directly.
            SameTypeRequest.getRequestSameType(getContext(), cateId, page + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    onLoadFailed(ThreeDWallpaperFragment.this, new Throwable(), false);
                }

                @Override
                public void onResponse(List<SameBean> sameBean) {
                    // A null list counts as a failure. An empty list is shown, which ends paging.
                    if (sameBean != null) {
                        List<ThreeDWallpaperItem.DataBean> dl = new ArrayList<>();
                        for (SameBean s : sameBean) {
                            ThreeDWallpaperItem.DataBean d = new ThreeDWallpaperItem.DataBean();
                            d.setId(s.getId());
                            d.setPictures(s.getPictures());
                            d.setThumbnail(s.getThumbnail());
                            // This lock value is overwritten in showItems from unlockedIds.
                            d.setLock(s.isHasLock());
                            d.setTitle(s.getTitle());
                            d.setIs_free(s.getIs_free());
                            dl.add(d);
                        }
                        mergeIntoCache(ThreeDWallpaperFragment.this, dl);
                        showItems(dl);
                    } else {
                        onLoadFailed(ThreeDWallpaperFragment.this, new Throwable(), false);
                    }
                }
            });
        } else {
            RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(map).enqueue(
                    new CommonCallback<ThreeDWallpaperItem>() {

                        @Override
                        public void onResponse(ThreeDWallpaperItem wallpaperItem) {
                            // A nonzero ret is treated as a failure without falling back to the
                            // stored list.
                            if (wallpaperItem.getRet() != 0) {
                                onLoadFailed(ThreeDWallpaperFragment.this, new Throwable(), false);
                            } else {
                                List<ThreeDWallpaperItem.DataBean> allList = wallpaperItem.getData();
                                mergeIntoCache(ThreeDWallpaperFragment.this, allList);
                                showItems(allList);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, boolean requestFailed) {
                            // requestFailed decides whether onLoadFailed may use the stored list
                            // for page 0.
                            onLoadFailed(ThreeDWallpaperFragment.this, t, requestFailed);
                        }
                    }
            );
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called as the page becomes visible. adapter is null before onActivityCreated and when
        // storage was missing, which is why it is checked.
        if (isVisibleToUser) {
            EventTracker.getInstance().logEvent("wallpaper3d_page_show");
            AdEventTracker.getInstance().logEvent("wallpaper3d_page_show");
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        // Logs the same page-show events as setUserVisibleHint and refreshes the adapter if it was
        // built.
        super.onResume();
        EventTracker.getInstance().logEvent("wallpaper3d_page_show");
        AdEventTracker.getInstance().logEvent("wallpaper3d_page_show");
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
