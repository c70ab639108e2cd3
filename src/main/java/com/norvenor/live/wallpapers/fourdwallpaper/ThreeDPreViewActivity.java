/*
 * Downloads every layer picture of a 3D wallpaper in parallel, and builds the preview only once
 * all of them are in. onCreate maps each picture URL to a local file in localPaths and calls
 * downloadLayers, which starts one download per layer. The listeners average the per-layer
 * percentages into the progress bar, count successes, and call showPreview when the last layer
 * arrives. Each attempt gets a number, and answers from an older attempt are dropped, so a failure
 * followed by a reload never mixes layers from two attempts. The activity forwards resume, pause
 * and destroy to the Wallpaper3DManager once it exists.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdCounter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.taldatec.wallpaper.common.WallpaperPrefs;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ad.mobo.base.MoboUtils;

/**
 * Preview of one 3D wallpaper passed as the "wallpaper" extra: downloads its layer pictures into
 * app-specific external storage, shows them through Wallpaper3DManager and applies them as the 3D
 * live wallpaper.
 */
public class ThreeDPreViewActivity extends BaseActivity {

    /** No layer downloaded yet. */
    public static final int DOWNLOAD_NONE = 0;

    public ThreeDWallpaperItem.DataBean wallpaperItem;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;
    public GLSurfaceView glSurfaceView;
    /**
     * Null until the first complete download. onClick, onResume, onPause and onDestroy all check
     * for that.
     */
    public Wallpaper3DManager wallpaperManager;
    /** Local files of the layers, in the order of the item's pictures. */
    public List<String> localPaths = new ArrayList<>();
    /** Layers downloaded in the current attempt. */
    public int downloadedCount = DOWNLOAD_NONE;
    /** Each layer's download progress in the current attempt, in percent. */
    private int[] layerProgress;
    /** Counts the attempts, so that answers of an abandoned attempt are ignored. */
    private int attempt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlagEnabled(true);
        setContentView(R.layout.activity_3d_preview);
        EventTracker.getInstance().logEvent("show_3d_detail");
        AdManager.getInstance().preload();
        AdConfig.getInstance().preload();
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        glSurfaceView = findViewById(R.id.gl_surface_view);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);

        wallpaperItem = getIntent().getParcelableExtra("wallpaper");
        File folder = getExternalFilesDir("wallpaper_3d");
        // Without pictures or a folder, localPaths stays empty, so a later reload goes straight to
        // the fail layout.
        if (wallpaperItem != null && wallpaperItem.getPictures() != null && folder != null) {
            EventTracker.getInstance().logEvent("show_3d_detail_" + wallpaperItem.getId());
            // <external files>/wallpaper_3d/<id>/layer<index><extension of the picture>
            List<String> pictures = wallpaperItem.getPictures();
            for (int i = 0; i < pictures.size(); i++) {
                // For example, id 5 with picture 2 at ".../sky.webp" gives <folder>/5/layer2.webp.
                localPaths.add(DownloadUtil.localPath(folder, wallpaperItem.getId(), "layer" + i, pictures.get(i)));
            }
            loadingLayout.setVisibility(View.VISIBLE);
            downloadLayers();
        }
    }

    public final void downloadLayers() {
        boolean online = MoboUtils.isNetworkAvailable(this);
        if (!online || localPaths.isEmpty()) {
            // an item without pictures has nothing to show either
            if (!online) Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        // Reset on every attempt, so a reload starts from an empty bar and a zero count.
        progressBar.setProgress(0);
        downloadedCount = DOWNLOAD_NONE;
        // Incrementing first makes this the only current attempt. Listeners from older attempts
        // compare their own number against it and find it stale.
        final int current = ++attempt;
        final int total = localPaths.size();
        layerProgress = new int[total];
        for (int i = 0; i < total; i++) {
            final int layer = i;
            // Listener calls arrive on the main thread, so the shared count and progress array are
            // only touched from that thread.
            DownloadUtil.getInstance().downloadFile(wallpaperItem.getPictures().get(i), localPaths.get(i), new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    if (current == attempt) {
                        layerProgress[layer] = progress;
                        int sum = 0;
                        for (int done : layerProgress) {
                            sum += done;
                        }
                        // The bar shows the truncated average of the layers: two layers at 100 and
                        // 40 give 140 / 2 = 70.
                        progressBar.setProgress(sum / total);
                    }
                }

                @Override
                public void onSuccess(String url, File file) {
                    // Because the attempt check comes first, stale answers never increment the
                    // count, and showPreview runs once per attempt whichever layer finishes last.
                    if (current == attempt && ++downloadedCount == total) {
                        EventTracker.getInstance().logEvent("download_3d_" + wallpaperItem.getId());
                        showPreview();
                    }
                }

                @Override
                public void onFailure(String url, String msg) {
                    Log.d("ThreeDPreViewActivity", "download layer fail: " + msg);
                    if (current == attempt) {
                        // the other layers of this attempt no longer count
                        attempt++;
                        loadingLayout.setVisibility(View.GONE);
                        loadFailLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /** Shows the layers on the GL view and offers to set them. */
    public final void showPreview() {
        // Created only once; a later successful attempt reuses it.
        if (wallpaperManager == null) {
            wallpaperManager = new Wallpaper3DManager(this, glSurfaceView, new ThreeDCallback(this));
            // Called here because the activity's own onResume has already run and skipped the
            // manager while it was null.
            wallpaperManager.onResume();
        }
        // Stores localPaths as a JSON array of strings under "wallpaper", such as
        // ["<folder>/5/layer0.png","<folder>/5/layer1.png"].
        WallpaperPrefs.getInstance(this).preferences.edit().putString("wallpaper", new Gson().toJson(localPaths)).apply();
        glSurfaceView.setVisibility(View.VISIBLE);
        // showPreview is reached from a main-thread listener, so runOnUiThread runs
        // PreviewViewsRunnable at once rather than queueing it.
        runOnUiThread(new PreviewViewsRunnable(this));
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_reload) {
            downloadLayers();
        } else if (id == R.id.layout_set_wallpaper && wallpaperManager != null) {
            wallpaperManager.applyImages(localPaths);
            EventTracker.getInstance().logEvent("three_d_set_wp_click");
            EventTracker.getInstance().logEvent("all_set_wp_click");
            EventTracker.getInstance().logEvent("apply_3d_" + wallpaperItem.getId());
            new FourDActivity().incrementRatingCount();
            MoboUtils.onWallpaperApplied();
            setResult(101);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wallpaperManager != null) {
            wallpaperManager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (wallpaperManager != null) {
            // The manager is paused before the activity's own onPause runs.
            wallpaperManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (wallpaperManager != null) {
            // The manager's resources are released before super.onDestroy.
            wallpaperManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Like the live preview: with both flags on, every other back skips the interstitial.
        AdCounter.count++;
        // showInterstitial is evaluated last, so no ad is requested when a flag rules it out, and
        // the event is logged only when it returns true.
        if (GrayStatus.wallpaper_detail_back
                && !(GrayStatus.wallpaper_3d_list_return_ads && AdCounter.count % 2 == 0)
                && AdManager.getInstance().showInterstitial(this)) {
            EventTracker.getInstance().logEvent("wallpaper3d_insert_ads_show");
        }
        // Back always proceeds, whether or not an ad was shown.
        super.onBackPressed();
    }
}
