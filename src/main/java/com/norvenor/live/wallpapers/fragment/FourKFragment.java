/*
 * Shows a paged, pull-to-refresh grid of 4K wallpapers, 20 per page, fetched either by a signed
 * list request or by a same-type request, and falls back to a locally stored list when the first
 * page fails. loadPage sends the request; each successful page is merged into the stored list by
 * mergeIntoCache and then passed to showPageData, which applies lock flags from the persisted
 * unlocked-id set, fills or appends the adapter and advances pageIndex, while failures go to
 * onLoadFailed. Once the first page comes from the stored list, loadedFromCache makes onLoadMore
 * keep slicing that list with getPageData instead of calling the network, until onRefresh resets
 * both. A rewarded-ad dialog's callbacks record the unlocked id, redraw the cell and open the
 * preview once the dialog closes. Views and state are set up only when external storage is
 * mounted.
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.WallpaperGridAdapter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.FourKListTypeToken;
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

/**
 * 4K壁纸列表页，支持分页加载、缓存回退和激励视频解锁
 */
public class FourKFragment extends BaseFragment implements View.OnClickListener,
        LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Requests send pageIndex + 1 as the page number, while getPageData uses it directly as a
     * 0-based slice index; it only advances when a page returns at least one item.
     */
    public int pageIndex = 0; //当前page的index

    /**
     * Set once in onActivityCreated from the network check; onClick uses it only to pick which
     * retry event to log.
     */
    public int errorCode;
    public SwipeRefreshLayout swipeRefresh;
    public LoadMoreRecyclerView loadMoreRecycler;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    /**
     * Set when the first-page fallback finds stored data, and cleared only by onRefresh; while
     * true, onLoadMore reads stored slices instead of the network.
     */
    public boolean loadedFromCache = false;

    public WallpaperGridAdapter adapter;
    public RewardedAdDialog unlockDialog;
    /**
     * Set by onRewarded and consumed by onClosed, so the preview opens only after the dialog has
     * closed following a reward.
     */
    public boolean rewardEarned;
    /**
     * Adapter position that both reward callbacks read the item from; it must point at the item
     * being unlocked before the dialog reports back.
     */
    public int currentPosition;

    public boolean isVipUser = false;
    /**
     * When true, loadPage uses the same-type request with sameTypeId instead of the signed list
     * request.
     */
    public boolean isSameTypeMode = false;
    public int sameTypeId = 0;

    /**
     * Wired into unlockDialog in onActivityCreated.
     */
    public RewardedAdDialog.RewardCallback rewardListener = new RewardedAdDialog.RewardCallback() {
        @Override
        public void onRewarded() {
            // Video fully played
            Log.d("FourKFragment", "onUserEarnedReward");
            rewardEarned = true;//打开预览
            FourKWallpaperItem.DataBean bean = adapter.getItem(currentPosition);
            if (bean == null) {
                return;
            }

            // The whole set is written back on each reward so the unlock survives restarts;
            // showPageData recomputes every item's lock from this set.
            unlockedIds.add(bean.getId());//免费
            bean.setLock(false);//设置非锁定
            loadMoreRecycler.notifyItemChanged(currentPosition);
            AppPrefs.getInstance().putIntegerSet("4k_unlock_ids", unlockedIds);//保存

        }

        @Override
        public void onClosed() {
            Log.d("FourKFragment", "onRewardedVideoAdClosed");
            if (rewardEarned) {
                // The preview gets the position from adapter.getRealPosition, not the raw adapter
                // position held in currentPosition.
                int position = adapter.getRealPosition(currentPosition);
                openPreview(position, adapter.getItem(currentPosition));
                // Cleared so a later dialog closed without a reward does not open a preview.
                rewardEarned = false;
            } else {
                if (GrayStatus.incentive_ad_watching_quit) {
                    // Example with the control flag on: stored 0 becomes 1 (odd) and an
                    // interstitial is tried, 2 returns early, 3 tries again; with the flag off the
                    // counter is not touched and every quit tries an interstitial.
                    int count = AppPrefs.getInstance().prefs.getInt("R_4k", 0);
                    if (GrayStatus.incentive_ad_watching_quit_control) {
                        // only every other quit shows an interstitial
                        count++;
                        AppPrefs.getInstance().prefs.edit().putInt("R_4k", count).apply();
                        if (count % 2 == 0) {
                            return;
                        }
                    }
                    if (AdManager.getInstance().showInterstitial(getActivity())) {
                        EventTracker.getInstance().logEvent("wallpaper4k_insert_ads_show");
                    }
                }
            }
        }
    };

    /**
     * Items equal to a stored one (indexOf uses equals) replace it in place, others are appended,
     * then the list is saved; nothing is saved when either the stored list or the new data is
     * empty.
     */
    public static void mergeIntoCache(FourKFragment fragment, List<FourKWallpaperItem.DataBean> dataBeans) {
        List<FourKWallpaperItem.DataBean> cachedData = AppPrefs.getInstance().getFourKList();

        if (!CollectionUtils.isEmpty(cachedData) && !CollectionUtils.isEmpty(dataBeans)) {
            for (FourKWallpaperItem.DataBean item : dataBeans) {
                int index = cachedData.indexOf(item);
                if (index > -1) {
                    cachedData.set(index, item);
                } else {
                    cachedData.add(item);
                }
            }
            AppPrefs.getInstance().saveFourKList(cachedData);
        }
    }

    /**
     * Only page 0 can fall back to stored data, and only when isCache is true; the same-type path
     * and a non-zero ret always pass false.
     */
    public static void onLoadFailed(FourKFragment fragment, Throwable t, boolean isCache) {
        EventTracker.getInstance().logEvent("reload_fail_page_show_net_ok");
        if (fragment.pageIndex == 0) {
            EventTracker.getInstance().logEvent("first_open_4k_request_fail");
            List<FourKWallpaperItem.DataBean> cachedData = null;
            if (isCache) {
                cachedData = fragment.getPageData(fragment.pageIndex);
            }
            // With no stored data, the fail layout appears only if the loading layout was showing
            // (initial load or retry); after a pull-to-refresh it stays hidden and the current
            // list remains.
            if (CollectionUtils.isEmpty(cachedData)) {/*not cache*/
                fragment.swipeRefresh.setEnabled(true);
                fragment.swipeRefresh.setRefreshing(false);
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.failLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.failLayout.setVisibility(View.GONE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            } else {/*has cache*/
                // Set before showPageData so the following onLoadMore calls keep reading stored
                // slices.
                fragment.loadedFromCache = true;
                fragment.showPageData(cachedData);
            }
        } else {
            // Later pages only flag a load-more error; pageIndex is unchanged, so the same page is
            // requested again.
            fragment.loadMoreRecycler.setLoadError(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadedFromCache) {
            List<FourKWallpaperItem.DataBean> cachedData = getPageData(pageIndex);
            showPageData(cachedData);
        } else {/*load from net work*/
            EventTracker.getInstance().logEvent("fourk_slide_num");
            EventTracker.getInstance().logEvent("all_slide_num");
            loadPage();
        }
    }

    /**
     * Example with 45 stored items: page 2 gives offset 40, end 60 clipped to 45, so 5 items; page
     * 3 gives offset 60 ≥ 45, so an empty list. The slice is a subList view of the list
     * getFourKList returned.
     */
    public final List<FourKWallpaperItem.DataBean> getPageData(int page) {
        List<FourKWallpaperItem.DataBean> cachedData = AppPrefs.getInstance().getFourKList();
        int offset = page * 20;
        if (offset >= cachedData.size()) {
            return Collections.emptyList();
        } else {
            int end = offset + 20;
            if (end > cachedData.size()) {
                end = cachedData.size();
            }
            return cachedData.subList(offset, end);
        }
    }

    public Set<Integer> unlockedIds;
    /**
     * unlockedIds must be initialised in onActivityCreated before any result arrives, since every
     * item's lock is recomputed from it, overriding the lock value the response carried.
     */
    public final void showPageData(List<FourKWallpaperItem.DataBean> result) {
        //use Collections.emptyList avoid set null check
        if (result == null) {
            result = Collections.emptyList();
        }
        for (FourKWallpaperItem.DataBean dataBean : result) {
            dataBean.setLock(!unlockedIds.contains(dataBean.getId()));
        }

        // Page 0 replaces the adapter data and resets the loading, fail and refresh states; later
        // pages append.
        if (pageIndex == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            loadMoreRecycler.setAutoLoadMoreEnable(true);
            adapter.setData(result);
        } else {
            adapter.addData(result);
        }
        // An empty page marks the list as fully loaded so automatic load-more stops until
        // onRefresh clears it.
        if (result.size() == 0){
            loadMoreRecycler.setHasLoadAll(true);
        }
        loadMoreRecycler.notifyLoadFinished(result.size());
        if (result.size() > 0) {
            pageIndex++;
        }
    }


    public final void loadPage() {
        // A detached fragment has no context for the request or the signature, so nothing is
        // loaded and no callback runs.
        if (getContext() == null) {
            return;
        }
        if (isSameTypeMode) {
            SameTypeRequest.getRequestSameType(getContext(), sameTypeId, pageIndex + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    onLoadFailed(FourKFragment.this, t, false);
                }

                @Override
                public void onResponse(List<SameBean> response) {
                    if (response != null) {
                        ArrayList<FourKWallpaperItem.DataBean> result = new ArrayList<>();
                        for (SameBean bean : response){
                            // Each SameBean is copied field by field into a DataBean; the lock
                            // copied here is then replaced by showPageData from unlockedIds.
                            FourKWallpaperItem.DataBean b = new FourKWallpaperItem.DataBean();
                            b.setId(bean.getId());
                            b.setPreview(bean.getPreview());
                            b.setThumbnail(bean.getThumbnail());
                            b.setLock(bean.isHasLock());
                            b.setTitle(bean.getTitle());
                            b.setIs_free(bean.getIs_free());
                            result.add(b);
                        }
                        mergeIntoCache(FourKFragment.this, result);
                        showPageData(result);
                    } else {
                        // A null response counts as a failure and never falls back to stored data.
                        onLoadFailed(FourKFragment.this, new Throwable(), false);
                    }

                }
            });
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("packageName", getContext().getPackageName());
            params.put("versionCode", MoboUtils.getVersionCode(getContext()));
            params.put("pageSize", Integer.toString(20));
            params.put("page", Integer.toString(pageIndex + 1));
            // The timestamp makes each request's signed parameter set different.
            params.put("tm", "" + System.currentTimeMillis());
            // signature over all the parameters above
            params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
            RetrofitNetwork.INSTANCE.getRequest().get4KWallpaper(params).enqueue(new CommonCallback<FourKWallpaperItem>() {
                @Override
                public void onFailure(Throwable t, boolean requestFailed) {
                    // The callback's requestFailed flag becomes isCache, deciding whether a
                    // first-page failure may use stored data.
                    FourKFragment.onLoadFailed(FourKFragment.this, t, requestFailed);
                }

                @Override
                public void onResponse(FourKWallpaperItem response) {
                    // A non-zero ret is treated as a failure without stored-data fallback.
                    if (response.getRet() != 0) {
                        FourKFragment.onLoadFailed(FourKFragment.this, new Throwable(), false);
                    } else {
                        List<FourKWallpaperItem.DataBean> dataBeans = response.getData();
                        FourKFragment.mergeIntoCache(FourKFragment.this, dataBeans);
                        FourKFragment.this.showPageData(dataBeans);
                    }
                }
            });
        }
    }

    /**
     * Used as the dialog's cancel and back callbacks; the event is logged only when the flag is on
     * and an interstitial was actually shown.
     */
    public final void showInterstitialAd() {
        if (GrayStatus.wallpaper_detail_back && AdManager.getInstance().showInterstitial(getActivity())) {
            EventTracker.getInstance().logEvent("wallpaper4k_insert_ads_show");
        }
    }

    /**
     * Request code 8 is matched in onActivityResult; nothing happens when the fragment is
     * detached.
     */
    public final void openPreview(int position, FourKWallpaperItem.DataBean data) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), FourKPreViewActivity.class);
            intent.putExtra("wallpaper", data);
            intent.putExtra("position", position);
            startActivityForResult(intent, 8);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The adapter is later constructed with the inverse of this flag.
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        /*With SDCard*/
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            swipeRefresh = findView(R.id.refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.green);
            swipeRefresh.setOnRefreshListener(this);
            // Stays disabled until showPageData or onLoadFailed enables it, so a pull-to-refresh
            // cannot start during the first load.
            swipeRefresh.setEnabled(false);
            loadMoreRecycler = findView(R.id.rv_4k);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(this);

            EventTracker.getInstance().logEvent("wallpaper_4k_page_show_retry");

            unlockDialog = new RewardedAdDialog(getActivity(), "4k");
            unlockDialog.rewardCallback = rewardListener;
            unlockDialog.cancelCallback = this::showInterstitialAd;
            unlockDialog.backCallback = this::showInterstitialAd;
            // Views, the dialog and the adapter exist only inside this branch, so with storage
            // unmounted these fields stay null.
            adapter = new WallpaperGridAdapter(getContext(), !isVipUser);
            adapter.onItemClickListener = new FourKItemClickListener(this);
            loadMoreRecycler.addItemDecoration(new SpaceItemDecoration(MyApp.getDpPixels()));
            loadMoreRecycler.setHasFixedSize(true);
            loadMoreRecycler.setLayoutManager(new GridLayoutManager(getContext(), MyApp.getFragmentItemIndex()));
            loadMoreRecycler.setAdapter(adapter);
            loadMoreRecycler.setOnLoadMoreListener(this);
            addScrollListener(loadMoreRecycler);
            // Loaded before loadPage so showPageData can apply locks; copied into a HashSet so
            // onRewarded can add to it.
            unlockedIds = new HashSet<>(AppPrefs.getInstance().getIntegerSet("4k_unlock_ids"));
            // Seeding only when the stored list is empty gives the first-page fallback data even
            // on a first offline launch.
            if (CollectionUtils.isEmpty(AppPrefs.getInstance().getFourKList())) {// seed the cache from the bundled list
                String jsonString = MoboUtils.readAsset(getContext(), "fourk_list.json");
                List<FourKWallpaperItem.DataBean> dataBeans = new Gson().fromJson(jsonString, new FourKListTypeToken().getType());
                if (!CollectionUtils.isEmpty(dataBeans)) {
                    AppPrefs.getInstance().saveFourKList(dataBeans);
                }
            }
            // Without a network no request is made; the fail layout stays up until the user taps
            // reload.
            if (MoboUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                errorCode = 100001; // network available
                loadPage();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                errorCode = 100002; // no network
                EventTracker.getInstance().logEvent("reload_fail_page_show_net_no");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the preview logs the page-show events again.
        if (requestCode == 8) {
            AdEventTracker.getInstance().logEvent("wallpaper4k_page_show");
            EventTracker.getInstance().logEvent("wallpaper4k_page_show");

        }
    }

    @Override
    public void onClick(View v) {
        // Showing the loading layout here means a second failure brings the fail layout back,
        // since onLoadFailed checks its visibility; pageIndex is not reset.
        if (v.getId() == R.id.tv_reload) {
            if (errorCode == 100001) {
                EventTracker.getInstance().logEvent("reload_fail_page_show_net_ok_retry");
            } else if (errorCode == 100002) {
                EventTracker.getInstance().logEvent("reload_fail_page_show_net_no_retry");
            }
            EventTracker.getInstance().logEvent("homepage_reload_click");
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            loadPage();
        }
    }

    public DrawerViewModel viewModel;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so the observer sees selections made outside
        // this fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(DrawerViewModel.class);
        viewModel.selected.observe(this, new DrawerLabelObserver(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * Without a mounted SD card, show the no-sdcard layout
         */
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_4k, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }


    @Override
    public void onRefresh() {
        //1 reset
        pageIndex = 0;
        // Clearing both flags makes the next loads use the network again and re-enables load-more;
        // the loading layout is not shown, so a failure with no stored data keeps the current
        // list.
        loadedFromCache = false;
        loadMoreRecycler.setHasLoadAll(false);
        //2 load page
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        AdEventTracker.getInstance().logEvent("wallpaper4k_page_show");
        EventTracker.getInstance().logEvent("wallpaper4k_page_show");

        // The adapter is null when storage was unmounted or setup has not run; on resume it
        // refreshes only when AppPrefs.needRefresh is set.
        if (adapter != null) {
            if (AppPrefs.needRefresh) {
                adapter.refresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdEventTracker.getInstance().logEvent("wallpaper4k_page_show");
            EventTracker.getInstance().logEvent("wallpaper4k_page_show");
            // Unlike onResume, becoming visible refreshes the adapter unconditionally; the null
            // check covers calls made before onActivityCreated.
            if (adapter != null) {

                adapter.refresh();

            }
        }
    }

}
