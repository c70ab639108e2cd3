/*
 * Shows the games of one category in a four-column grid, seeded from the GameBean passed by launch
 * and then refreshed from the server. fetchData builds a signed query for the category, and its
 * callback gives showGames either the server list or, when the server returns nothing or fails,
 * the items that came with the Intent. Loading and failure layouts are toggled around each
 * request, and pull-to-refresh stays disabled until a request finishes. When launched with isGame
 * set, it also opens the game at the given position in GameActivity straight away.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameListAdapter;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.AppDefaults;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.mobo.base.MoboUtils;
import security.mobo.security.SecurityMgr;

public class GameListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public GameListAdapter gameAdapter;
    public RecyclerView gameList;
    public LinearLayout loadingLayout;
    public TextView reloadButton;
    public LinearLayout failLayout;
    public GameBean gameBean;
    public List<GameListBean> items;
    public int cateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        EventTracker.getInstance().logEvent("game_detail_page_show");

        TextView title = findViewById(R.id.iv_title);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(false);

        gameList = findViewById(R.id.rv_game);
        loadingLayout = findViewById(R.id.ll_loading);
        failLayout = findViewById(R.id.ll_fail);
        reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);

        gameBean = getIntent().getParcelableExtra("game_item");
        boolean isGame = getIntent().getBooleanExtra("isGame", false);
        // position indexes the category's items and is read only when isGame is true; it must then
        // fall inside the list, or items.get throws IndexOutOfBoundsException.
        int position = getIntent().getIntExtra("position", 0);
        if (gameBean != null) {
            title.setText(gameBean.getCate_name());
            cateId = gameBean.getCate_id();
            items = gameBean.getItems();

            // The flag turns true if any item of the category is a default game, and that one
            // value goes to GameActivity whichever game is opened.
            boolean isMyGame = false;
            for (GameListBean item : gameBean.getItems()) {
                if (AppDefaults.isDefaultGame(item.getId())) {
                    isMyGame = true;
                }
            }
            if (isGame) {
                // 直接打开指定位置的游戏
                GameListBean gameItem = items.get(position);
                Intent intent = new Intent(GameListActivity.this, GameActivity.class);
                intent.putExtra("GAME_KEY", gameItem);
                intent.putExtra("MY_GAME", isMyGame);
                // Starting the activity does not stop onCreate, so the grid below is still built
                // and sits behind the game; results come back under request code 8.
                startActivityForResult(intent, 8);
            }
            // With no bundled items nothing more is set up: no adapter, no grid and no request.
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            gameAdapter = new GameListAdapter(this, false);

            // Spacing is 8 dp converted to pixels for the screen density; the grid below has four
            // columns.
            gameList.addItemDecoration(new SpaceItemDecoration(MoboUtils.dpToPx(this, 8.0F)));
            gameList.setHasFixedSize(true);
            gameList.setLayoutManager(new GridLayoutManager(this, 4));
            gameList.setAdapter(gameAdapter);

            // Without a network the failure layout shows at once and no request is sent; the
            // reload button retries.
            if (MoboUtils.isNetworkAvailable(this)) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                fetchData();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Asks for up to 20 hot games of the current category; the query carries no page parameter, so
     * only one page is fetched.
     */
    public final void fetchData() {
        Map<String, String> map = new HashMap<>();
        map.put("packageName", getPackageName());
        map.put("versionCode", MoboUtils.getVersionCode(this));
        map.put("pageSize", Integer.toString(20));

        map.put("w_type", "game");

        map.put("cate_id", Integer.toString(cateId));
        map.put("sort", "hot");
        map.put("tm", System.currentTimeMillis() + "");
        // sign is computed from the map once every other entry is in it, so any new parameter must
        // be put before this line.
        map.put("sign", SecurityMgr.mdEncryption(this, map));

        RetrofitNetwork.INSTANCE.getRequest().listGameCategory(map).enqueue(new ListCallback<GameListBean>() {
            @Override
            public void onFailure(Throwable t) {
                Log.d("GameListActivity", "fetchData onFailure");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // On failure the items that came with the Intent are shown instead, and refresh is
                // enabled so the user can pull to retry.
                showGames(GameListActivity.this, items);
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    failLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(List<GameListBean> items) {
                // An empty server reply falls back to the bundled category items rather than
                // clearing the grid.
                if (items.size() == 0) {
                    showGames(GameListActivity.this, GameListActivity.this.items);
                    return;
                }
                // 从网络取得数据并显示
                showGames(GameListActivity.this, items);
            }
        });
    }

    /**
     * Null becomes an empty list so the adapter always gets a list, and each call ends the loading
     * and refreshing states. gameAdapter must already exist, which holds only when the category
     * had items.
     */
    public static void showGames(GameListActivity activity, List<GameListBean> items) {
        if (items == null) {
            items = Collections.emptyList();
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.failLayout.setVisibility(View.GONE);
        activity.refreshLayout.setEnabled(true);
        activity.refreshLayout.setRefreshing(false);
        activity.gameAdapter.setItems(items);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request; showGames or the failure path clears the
        // spinner.
        fetchData();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        }
    }

    /**
     * Returns without starting anything when the fragment is null or has no context, as after it
     * is detached; the result comes back to the fragment under requestCode.
     */
    public static void launch(Fragment fragment, int requestCode, GameBean gameBean, boolean isGame, int position, boolean isVipUser) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), GameListActivity.class);
        intent.putExtra("game_item", gameBean);
        intent.putExtra("is_vip_user", isVipUser);
        intent.putExtra("isGame", isGame);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, requestCode);
    }
}
