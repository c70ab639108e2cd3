/*
 * Previews a lighting wallpaper through WallpaperVideoManager and applies it as the live
 * wallpaper. onCreate builds a local file path from the item's id and preview URL, then
 * checkStoragePermission leads to downloadPreview, which fetches the preview into that path and,
 * on success, creates a manager bound to the SurfaceView and shows the set button. Tapping that
 * button hands the same path to the manager, selects AutoVideoService and applies it before
 * finishing with result 101. Back presses may show an interstitial ad, depending on GrayStatus
 * flags and a shared AdCounter.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.depth.visual.wallpaper4d.R;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.WallpaperPrefs;
import com.taldatec.wallpaper.video.AutoVideoService;
import com.taldatec.wallpaper.video.WallpaperVideoManager;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdCounter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.io.File;

import ad.mobo.base.MoboUtils;

public class LightingPreViewActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ProgressBar progressBar;
    public LightingWallpaperItem.DataBean wallpaperItem;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    /**
     * Target file for both the download and the wallpaper; it stays null when the external
     * directory is unavailable or the preview URL has no dot, and then nothing is downloaded.
     */
    public String localPath;
    public SurfaceView surfaceView;
    public WallpaperVideoManager wallpaperManager;
    /**
     * Caller-supplied index, defaulting to 101; only values up to 100 add the per-title analytics
     * events.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlagEnabled(true);
        setContentView(R.layout.activity_lighting_preview);
        EventTracker.getInstance().logEvent("show_lighting_detail");
        AdManager.getInstance().preload();
        AdConfig.getInstance().preload();
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);

        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);
        surfaceView = findViewById(R.id.surface_view);
        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            EventTracker.getInstance().logEvent("show_lighting_detail_" + wallpaperItem.getId());
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().logEvent("lighting_wallpaper_detail_show_" + wallpaperItem.getTitle());
            }
            loadingLayout.setVisibility(View.VISIBLE);
            // 设置划图本地路径：<外部文件目录>/<id>/wallpaper<扩展名>
            File externalFilesDir = getExternalFilesDir("wallpaper_lighting");
            String path = null;
            if (externalFilesDir != null) {
                String preview = wallpaperItem.getPreview();
                if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
                    // The suffix runs from the last dot to the end, dot included; for a preview
                    // ending in clip.mp4 and id 7 the path becomes <dir>/7/wallpaper.mp4.
                    String suffix = preview.substring(preview.lastIndexOf("."));
                    path = externalFilesDir.getPath() + File.separator + wallpaperItem.getId() + File.separator
                            + "wallpaper" + suffix;
                }
            }
            localPath = path;
            if (!TextUtils.isEmpty(localPath)) {
                // 检查存储权限
                checkStoragePermission();
            }
        }

        if (MoboUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            // Moves the set button 80 dp up from the bottom when the device shows a navigation
            // bar.
            layoutParams.setMargins(0, 0, 0, MoboUtils.dpToPx(this, 80.0F));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // request storage permission
        if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int readResult = grantResults[1];
        }
    }

    /**
     * The download starts at once when the app-specific external directory exists, since files
     * there need no storage permission; only when it is missing are write and read permissions
     * checked and, if lacking, requested with code 8.
     */
    public final void checkStoragePermission() {
        File externalFilesDir = getExternalFilesDir("wallpaper_lighting");
        boolean filesDirMissing = externalFilesDir == null;
        if (!filesDirMissing) {
            downloadPreview();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadPreview();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        }
    }

    public final void downloadPreview() {
        if (MoboUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            // 下载预览图
            DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), localPath, new DownloadListener() {
                @Override
                public void onFailure(String url, String errorMsg) {
                    Log.i("LightingPreViewActivity", "download layer fail: " + errorMsg);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    EventTracker.getInstance().logEvent("lighting_loading_fail_page_show");
                }

                @Override
                public void onProgress(String url, int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(String url, File result) {
                    Log.d("LightingPreViewActivity", "download layer success");
                    EventTracker.getInstance().logEvent("download_lighting");
                    EventTracker.getInstance().logEvent("download_lighting_" + wallpaperItem.getId());
                    // The manager is created once and registered as the surface callback, so a
                    // later successful download reuses it instead of adding a second callback.
                    if (wallpaperManager == null) {
                        SurfaceHolder surfaceHolder = surfaceView.getHolder();
                        wallpaperManager = new WallpaperVideoManager(LightingPreViewActivity.this, true);
                        surfaceHolder.addCallback(wallpaperManager);
                    }
                    // 保存预览路径并刷新预览
                    if (!TextUtils.isEmpty(localPath)) {
                        WallpaperPrefs.getInstance(wallpaperManager.context).preferences.edit()
                                .putString("wallpaper_media_path_preview", localPath).apply();
                        wallpaperManager.refreshPreview();
                    }
                    surfaceView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.GONE);
                    setWallpaperLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.layout_set_wallpaper) {
            if (position <= 100) {
                EventTracker.getInstance().logEvent("lighting_wallpaper_detail_setting_" + wallpaperItem.getTitle());
            }
            // Without a manager, which means no download has succeeded yet, the tap does nothing.
            if (wallpaperManager != null) {
                // The path is handed over before the service is chosen and applied; an exception
                // from any of these steps is only logged, and the activity stays open.
                try {
                    wallpaperManager.setWallpaperPath(localPath);
                    BaseWallpaperManager.setWallpaperService(wallpaperManager.context, AutoVideoService.class);
                    BaseWallpaperManager.applyWallpaper(wallpaperManager.context);
                    EventTracker.getInstance().logEvent("live_set_wp_click");
                    EventTracker.getInstance().logEvent("all_set_wp_click");
                    EventTracker.getInstance().logEvent("apply_lighting_" + wallpaperItem.getId());
                    new FourDActivity().incrementRatingCount();
                    MoboUtils.onWallpaperApplied();

                    // Result code 101 is set only after every apply step above has finished
                    // without throwing.
                    setResult(101);
                    finish();
                } catch (Exception e) {
                    Log.d("LightingPreViewActivity", "setSystemWallpaper exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else if (viewId == R.id.tv_reload) {
            // Retry repeats the whole directory and permission check, so a missing directory asks
            // for permissions again before downloading.
            checkStoragePermission();
            EventTracker.getInstance().logEvent("lighting_loading_fail_page_retry");
        }
    }

    @Override
    public void onBackPressed() {
        // Under this one package name an ad is tried on every back press, and the activity
        // finishes without consulting GrayStatus or the counter.
        if ("com.background.android.pictures".equals(getPackageName())) {
            if (AdManager.getInstance().showInterstitial(this)) {
                EventTracker.getInstance().logEvent("wallpaperlive_insert_ads_show");
            }
            finish();
            return;
        }

        // AdCounter.count is a static counter; when wallpaper_lighting_list_return_ads is set,
        // even counts skip the ad, so counts 1 and 3 try an interstitial while 2 and 4 leave
        // directly.
        AdCounter.count++;
        // With wallpaper_lighting_preview_back off no ad is tried, though the counter has already
        // moved.
        if (GrayStatus.wallpaper_lighting_preview_back) {
            if (GrayStatus.wallpaper_lighting_list_return_ads && AdCounter.count % 2 == 0) {
                super.onBackPressed();
                return;
            }
            // showInterstitial's result only decides whether the show event is logged; the
            // activity closes either way.
            if (AdManager.getInstance().showInterstitial(this)) {
                EventTracker.getInstance().logEvent("wallpaperlive_insert_ads_show");
            }
        }
        super.onBackPressed();
    }
}
