/*
 * Shows one game inside a WebView, loading the link of the GameListBean passed in the Intent. When
 * the game is not marked as a saved game, it is moved to the front of the recently played list
 * that GameCache keeps as JSON in preferences. A loading text and a failure layout surround the
 * WebView, and the reload button shows the loading text again and reloads the same link. A local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, calls onVipChanged
 * when the VIP action arrives.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.AppDefaults;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public WebView webView;
    public TextView loadingText;
    public GameListBean gameItem;
    public FrameLayout adContainer;
    public boolean isMyGame;
    public LinearLayout failLayout;
    public Intent intent;
    public VipReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        EventTracker.getInstance().logEvent("game_page_show_control");

        loadingText = findViewById(R.id.tv_load_game);

        adContainer = findViewById(R.id.layout_native_ad_container);

        webView = findViewById(R.id.web_view);

        failLayout = findViewById(R.id.ll_fail);
        TextView reloadButton = findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);

        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setBackgroundResource(R.color.colorPrimary);

        intent = getIntent();
        gameItem = intent.getParcelableExtra("GAME_KEY");
        // MY_GAME defaults to true, so a caller that leaves it out skips the recent list update
        // below.
        isMyGame = intent.getBooleanExtra("MY_GAME", true);

        if (gameItem != null) {
            if (!isMyGame) {
                GameCache gameCache = GameCache.getInstance();
                List<GameListBean> myGames = GameCache.getInstance().getMyGames();
                if (myGames != null) {
                    // 先移除历史
                    myGames.remove(gameItem);
                } else {
                    myGames = new ArrayList<>();
                }
                // 添加到最近浏览游戏: newest first
                myGames.add(0, gameItem);
                // The whole list is written back as one Gson string under a single key; apply
                // saves asynchronously, so the data may not yet be on disk when onCreate goes on.
                gameCache.prefs.edit().putString("my_game_live_preset_data", new Gson().toJson(myGames)).apply();
            }

            // Default games count as saved games whatever flag the caller sent.
            if (AppDefaults.isDefaultGame(gameItem.getId())) {
                isMyGame = true;
            }
        }

        WebSettings webSettings = webView.getSettings();

        // 设置Web视图
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new GameWebChromeClient(this));

        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (gameItem != null) {
            webView.loadUrl(gameItem.getLink());
        }
        webView.setWebViewClient(new GameWebViewClient(this));

        receiver = new VipReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.parallax4d.live.VIP_BROADCAST_ACTION");
        // LocalBroadcastManager only delivers broadcasts sent through the same manager in this
        // process, and onDestroy must unregister this same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public void onVipChanged() {
    }

    // 接收 VIP 状态变化的本地广播
    public class VipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean removeAds = GameCache.getInstance().prefs.getBoolean("remove_all_ads", false);
            onVipChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_reload) {
            loadingText.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // Reloading reuses the link read in onCreate, after switching the views from the
            // failure state back to the loading state.
            webView.loadUrl(gameItem.getLink());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
