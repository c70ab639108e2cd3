/*
 * Shows a refreshable list of games fetched from the server, with a "My Game" row of preset and
 * saved games added at the top. fetchData sends a signed request; a success is cached and shown,
 * while a failure falls back to the cached list or to the failure layout. The loading, failure and
 * refresh views share state: when a request fails with no cache, whether loadingLayout was visible
 * decides if failLayout appears. When the fragment becomes visible and the game_first_push
 * preference is set, a second request fetches pushed games. GamePushCallback hands those back
 * through dispatchUiUpdate.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameAdapter;
import com.norvenor.live.wallpapers.dialog.GamePushDialog;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppDefaults;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.mobo.base.MoboUtils;
import security.mobo.security.SecurityMgr;

public class GameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public GameAdapter adapter;

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadingLayout, failLayout;
    public TextView reloadText;
    /**
     * Not assigned in this class; GamePushCallback checks it for null.
     */
    public GameListBean gameListBean = null;
    /**
     * Read from the is_vip_user argument, and the adapter receives its inverse.
     */
    public boolean isVipUser = false;
    public GamePushDialog dialog;

    // Hands the pushed game list over to the UI thread.
    public static void dispatchUiUpdate(GameFragment fragment, List<GameListBean> games, List<Integer> pushIds, int position) {
        // getActivity() is read at call time, so the fragment must still be attached. The task
        // takes the games, the index and the push ids in its own argument order.
        fragment.getActivity().runOnUiThread(new GameGuideShowTask(fragment, games, position, pushIds));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // game list page shown
        EventTracker.getInstance().logEvent("game_list_page_show");
        // Arguments are optional; without them isVipUser stays false.
        Bundle bundle = getArguments();
        if(bundle!= null){
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().logEvent("wallpaper_cate_list_page_show");

        // Only set up the views when external storage is mounted.
        final String state = Environment.getExternalStorageState();
        // When storage is not mounted, the method returns before any view lookup, so the view
        // fields, the adapter and the dialog stay null.
        if (!Environment.MEDIA_MOUNTED.equals(state))
            return;

        recyclerView = findView(R.id.rv_game);
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first load ends; showGames and the failure handler
        // turn it on.
        refreshLayout.setEnabled(false);
        loadingLayout = findView(R.id.ll_loading);
        failLayout = findView(R.id.ll_fail);
        reloadText = findView(R.id.tv_reload);
        reloadText.setOnClickListener(this);
        dialog = new GamePushDialog(getContext());
        // The adapter takes the inverse of isVipUser, so the arguments must be read before this
        // line.
        adapter = new GameAdapter(this, !isVipUser);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        dialog.listener = new GameGuideDialogCallback(this);
        // With no network, no request is made and the failure layout shows at once; its reload
        // text starts the load later.
        if (MoboUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void fetchData() {
        // Returns silently when detached, because building the request needs a Context.
        if (getContext() == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("packageName", getContext().getPackageName());
        args.put("versionCode", MoboUtils.getVersionCode(getContext()));
        args.put("pageSize", Integer.toString(20));
        args.put("limit", Integer.toString(6));

        args.put("w_type", "game");
        args.put("tm", System.currentTimeMillis() + "");
        // The signature is computed from the map as it stands, so it must be added last; a
        // parameter put after this line would not be covered by it.
        args.put("sign", SecurityMgr.mdEncryption(getContext(), args));
        RetrofitNetwork.INSTANCE.getRequest().listGameWallpaper(args).enqueue(new ListCallback<GameBean>() {
            @Override
            public void onFailure(Throwable t) {
                Log.d("GameFragment", "fetchData onFailure");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // A failure with a non-empty cache shows the cached list with the My Game row,
                // just as a success would.
                List<GameBean> cache = GameCache.getInstance().getCachedGames();
                if (!CollectionUtils.isEmpty(cache)) {
                    addMyGames(cache);
                    showGames(cache);
                } else {
                    // With no cache, the request state is reset and the cache is read again. If it
                    // now holds games, they are shown without the My Game row.
                    MoboUtils.resetRequestState(getContext());
                    if (!CollectionUtils.isEmpty(GameCache.getInstance().getCachedGames())) {
                        showGames(GameCache.getInstance().getCachedGames());
                    } else {
                        // Example: after a tap on reload, loadingLayout is visible, so an empty
                        // cache shows failLayout. After a pull-to-refresh that follows a
                        // successful load, loadingLayout is already hidden, so failLayout stays
                        // hidden and the adapter keeps its old list.
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                    }
                    // On this branch, the loading layout is hidden once the failure has been
                    // handled.
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(List<GameBean> games) {
                // The list is cached before addMyGames inserts the My Game row into it.
                GameCache.getInstance().saveCachedGames(games);
                addMyGames(games);
                showGames(games);
            }
        });
    }

    /**
     * Inserts one "My Game" entry at index 0, built from the three preset games in order and then
     * the saved games. The list must be mutable, since add(0, ...) is called on it. A null
     * argument is replaced by a new local list.
     */
    public final void addMyGames(List<GameBean> games) {
        if (games == null) {
            games = new ArrayList<>();
        }
        List<GameListBean> mygame = GameCache.getInstance().getMyGames();
        if (!CollectionUtils.isEmpty(mygame)) {
            for (int i = 0; i < mygame.size(); i++) {
                //remove 3 const game
                if (AppDefaults.isDefaultGame(mygame.get(i).getId())) {
                    // The i-- keeps the index on the element that shifted into this slot. Example:
                    // with ids [d, 7], where d is a default game, i=0 removes d, i becomes -1, and
                    // the loop raises it back to 0 to check 7.
                    mygame.remove(i);
                    i--;
                }
            }
        }
        ArrayList<GameListBean> myGameLists = new ArrayList<>();
        // Each preset game that is present logs a show event to both trackers, so the events fire
        // on every call, including the cached fallback after a failure.
        if (AppDefaults.getInstance().getGame1() != null) {
            myGameLists.add(AppDefaults.getInstance().getGame1());
            EventTracker.getInstance().logEvent("gamecenter_game1_show");
            AdEventTracker.getInstance().logEvent("gamecenter_game1_show");
        }
        if (AppDefaults.getInstance().getGame2() != null) {
            myGameLists.add(AppDefaults.getInstance().getGame2());
            EventTracker.getInstance().logEvent("gamecenter_game2_show");
            AdEventTracker.getInstance().logEvent("gamecenter_game2_show");
        }
        if (AppDefaults.getInstance().getGame3() != null) {
            myGameLists.add(AppDefaults.getInstance().getGame3());
            EventTracker.getInstance().logEvent("gamecenter_game3_show");
            AdEventTracker.getInstance().logEvent("gamecenter_game3_show");
        }
        if (!CollectionUtils.isEmpty(mygame))
            myGameLists.addAll(mygame);
        // No entry is added when there are neither preset nor saved games.
        if (!CollectionUtils.isEmpty(myGameLists)) {
            games.add(0, new GameBean("My Game", "game", 57570, " ", myGameLists));
        }
    }

    public final void showGames(List<GameBean> games) {
        // Null becomes an empty list so the adapter always gets a list. Calling this ends any
        // loading, failure or refreshing state.
        if (games == null) {
            games = Collections.emptyList();
        }
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        adapter.setGames(games);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike onRefresh and reload, this refetch does not reset the request state first.
        if (GrayStatus.game_detail_return_ads_control && requestCode == 8) {
            fetchData();
        }
    }

    @Override
    public void onRefresh() {
        // The request state is reset before each fetch the user starts, both here and in onClick.
        MoboUtils.resetRequestState(getContext());
        fetchData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // Showing the loading layout first means a failed retry with no cache falls through to
            // the failure layout.
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            MoboUtils.resetRequestState(getContext());
            fetchData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The preference defaults to false, so the push request is sent only once
            // game_first_push has been stored as true. The Context check skips the request when
            // the fragment is detached.
            boolean isFirst = GameCache.getInstance().prefs.getBoolean("game_first_push", false);
            if (isFirst && getContext() != null) {
                HashMap<String, String> args = new HashMap<>();
                args.put("packageName", getContext().getPackageName());
                args.put("versionCode", MoboUtils.getVersionCode(getContext()));
                // This request asks for page 1 with 10 items and no w_type, and sign is again
                // added last.
                args.put("pageSize", Integer.toString(10));
                args.put("page", Integer.toString(1));
                args.put("tm", System.currentTimeMillis() + "");

                args.put("sign", SecurityMgr.mdEncryption(getContext(), args));
                RetrofitNetwork.INSTANCE.getRequest().listGamePushCategory(args).enqueue(new GamePushCallback(this));
            }
        }
        // super runs for both true and false, after any request has been queued.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
