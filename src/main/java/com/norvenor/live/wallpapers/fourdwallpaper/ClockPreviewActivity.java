/*
 * Shows one clock wallpaper. onCreate reads the item, works out the local file for its preview
 * picture under the app's external wallpaper_clock folder, and starts downloadPreview. The
 * download listener switches between three layouts: loading with the progress bar while the
 * download runs, the fail layout whose reload calls downloadPreview again, and the set-wallpaper
 * layout once the image is shown. Applying stores localPath in WallpaperPrefs under
 * wallpaper_clock_path_applied, hands ClockWallpaperService to BaseWallpaperManager, returns
 * result 101 and finishes.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.ClockWallpaperService;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.io.File;

import ad.mobo.base.MoboUtils;

/**
 * Preview of one clock wallpaper passed as the "wallpaper" extra: downloads its picture, shows it
 * with the current time over it, and applies it through ClockWallpaperService.
 */
public class ClockPreviewActivity extends BaseActivity {

    public ClockWallpaperItem wallpaperItem;
    public ImageView previewImage;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;
    /**
     * The file the preview is saved to and later applied from. It is null when the item has no
     * preview URL.
     */
    public String localPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlagEnabled(true);
        setContentView(R.layout.activity_clock_preview);
        EventTracker.getInstance().logEvent("show_clock_detail");
        AdManager.getInstance().preload();
        AdConfig.getInstance().preload();
        previewImage = findViewById(R.id.iv_image);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);

        wallpaperItem = getIntent().getParcelableExtra("wallpaper");
        // getExternalFilesDir returns null when shared storage is unavailable. With no folder or
        // no item, nothing is downloaded.
        File folder = getExternalFilesDir("wallpaper_clock");
        if (wallpaperItem != null && folder != null) {
            EventTracker.getInstance().logEvent("show_clock_detail_" + wallpaperItem.getId());
            // without a picture the download fails and shows the fail layout
            String preview = wallpaperItem.getPreview();
            // For example, id 7 with preview ".../a/b.jpg" gives <folder>/7/wallpaper.jpg.
            localPath = preview == null ? null : DownloadUtil.localPath(folder, wallpaperItem.getId(), "wallpaper", preview);
            downloadPreview();
        }
    }

    public final void downloadPreview() {
        // Checked before every attempt, reloads included, so going offline shows the fail layout
        // again without sending a request.
        if (!MoboUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), localPath, new DownloadListener() {
            @Override
            public void onProgress(String url, int progress) {
                // DownloadUtil posts every listener call to the main thread, so views are changed
                // directly here.
                progressBar.setProgress(progress);
            }

            @Override
            public void onSuccess(String url, File file) {
                EventTracker.getInstance().logEvent("download_clock_" + wallpaperItem.getId());
                // onSuccess is posted only after the file has been fully written.
                previewImage.setImageURI(Uri.parse(file.getPath()));
                loadingLayout.setVisibility(View.GONE);
                setWallpaperLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String url, String msg) {
                Log.d("ClockPreviewActivity", "download fail: " + msg);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_reload) {
            downloadPreview();
        } else if (id == R.id.layout_set_wallpaper) {
            WallpaperPrefs.getInstance(this).preferences.edit().putString("wallpaper_clock_path_applied", localPath).apply();
            BaseWallpaperManager.setWallpaper(this, ClockWallpaperService.class);
            EventTracker.getInstance().logEvent("clock_set_wp_click");
            EventTracker.getInstance().logEvent("all_set_wp_click");
            // This creates an activity object that is never started, only to call
            // incrementRatingCount.
            new FourDActivity().incrementRatingCount();
            MoboUtils.onWallpaperApplied();
            // Result code 101 is what both preview screens return after applying a wallpaper.
            setResult(101);
            finish();
        }
    }
}
