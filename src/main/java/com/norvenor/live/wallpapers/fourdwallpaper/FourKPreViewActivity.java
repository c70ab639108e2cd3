/*
 * Shows one 4K wallpaper passed as the Parcelable extra "wallpaper". It builds a local file path
 * under the app's external files directory and downloads the preview URL to it, showing progress
 * and then the image. The loading, fail and set-wallpaper layouts are toggled to show which state
 * the screen is in. Tapping set stores the local path in WallpaperPrefs and starts the static
 * wallpaper service. Back may show an interstitial ad, depending on the package name, two
 * GrayStatus switches and a shared AdCounter.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.depth.visual.wallpaper4d.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.WallpaperPrefs;
import com.taldatec.wallpaper.image4k.StaticWallpaperService;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdCounter;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import ad.mobo.base.MoboUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FourKPreViewActivity extends BaseActivity {

    /**
     * Holds at most one entry; index 0 is both the download target and the image that gets
     * applied. That entry can be null when the preview URL has no dot.
     */
    public List<String> localPaths;
    public FourKWallpaperItem.DataBean wallpaperItem;
    public static final int DEFAULT_VALUE = 0;
    /**
     * The "position" extra defaults to 101 when missing, and the per-title events fire only for
     * values of 100 or less.
     */
    public int position = DEFAULT_VALUE;

    public ImageView previewImage;
    public LinearLayout loadingLayout, loadFailLayout, setWallpaperLayout;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlagEnabled(true);
        setContentView(R.layout.activity_4k_preview);
        EventTracker.getInstance().logEvent("show_4k_detail");
        // Ads are preloaded when the screen opens, ahead of the showInterstitial calls in
        // onBackPressed.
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

        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        // With no wallpaper extra, no path is built and nothing downloads, so only the back button
        // does anything useful.
        if (wallpaperItem != null) {
            EventTracker.getInstance().logEvent("show_4k_detail_" + wallpaperItem.getId());

            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().logEvent("wallpaper_4k_thumbnail_show_" + wallpaperItem.getTitle());
            }


            loadingLayout.setVisibility(View.VISIBLE);

            // local target: <external files>/wallpaper_4k/<id>/wallpaper<preview extension>
            File externalFilesDir = getExternalFilesDir("wallpaper_4k");
            // If the external files directory is unavailable, paths stays null, localPaths becomes
            // null and the download is skipped.
            List<String> paths = null;
            if (externalFilesDir != null) {
                paths = new ArrayList<>();
                String dirPath = externalFilesDir.getPath();
                int id = wallpaperItem.getId();
                String preview = wallpaperItem.getPreview();
                String previewPath = null;
                // The suffix starts at the last dot, so preview ".../a.jpg" with id 123 gives
                // <dir>/123/wallpaper.jpg. Without a dot, previewPath stays null but is still
                // added, so the list is not empty.
                if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
                    String suffix = preview.substring(preview.lastIndexOf("."));
                    previewPath = dirPath + File.separator + id + File.separator + "wallpaper" + suffix;
                }
                paths.add(previewPath);
            }
            localPaths = paths;
            if (!CollectionUtils.isEmpty(localPaths)) {
                checkPermissionsAndDownload();
            }
        }

        // With a navigation bar, the set button is raised by an 80dp bottom margin.
        if (MoboUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, MoboUtils.dpToPx(this, 80f));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 8 matches the request in checkPermissionsAndDownload, and both permissions
        // must be granted. A grant is only logged; it does not start the download, which waits for
        // the reload button.
        if (requestCode == 8 &&
                grantResults.length > 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("FourKPreViewActivity", "permission granted");
        }
    }

    public final void checkPermissionsAndDownload() {
        // storage permissions are only requested when the app's external files dir is unavailable
        boolean filesDirMissing = getExternalFilesDir("wallpaper_4k") == null;
        if (!filesDirMissing) {
            downloadPreview();
            return;
        }
        // If either permission is missing, both are requested together and the method returns
        // without downloading.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 8);
        } else {
            downloadPreview();
        }
    }

    public final void downloadPreview() {
        // When offline, the fail layout is shown, so the reload button is the way to try again.
        if (!MoboUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        // The remote preview URL is written to localPaths index 0, and the callbacks update the
        // views directly with progress, result or failure.
        DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), localPaths.get(0), new DownloadListener() {
            @Override
            public void onProgress(String url, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onSuccess(String url, File file) {
                Log.d("FourKPreViewActivity", "download layer success");
                EventTracker.getInstance().logEvent("download_4k");
                EventTracker.getInstance().logEvent("download_4k_" + wallpaperItem.getId());
                if (!CollectionUtils.isEmpty(localPaths)) {
                    try {
                        // A plain file path parses to a scheme-less Uri. A failure takes the
                        // download failure path below.
                        previewImage.setImageURI(Uri.parse(localPaths.get(0)));
                        loadingLayout.setVisibility(View.GONE);
                        loadFailLayout.setVisibility(View.GONE);
                        setWallpaperLayout.setVisibility(View.VISIBLE);
                    } catch (Throwable e) {
                        // Reuses this listener's own failure handler, so an image that cannot be
                        // shown looks the same as a failed download.
                        onFailure(url, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(String url, String msg) {
                Log.d("FourKPreViewActivity", "download layer fail: " + msg);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        // Reload goes through the permission check again rather than calling downloadPreview
        // directly.
        if (id == R.id.tv_reload) {
            checkPermissionsAndDownload();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.layout_set_wallpaper) {
            // 设置系统壁纸
            if (position <= 100) {
                EventTracker.getInstance().logEvent("wallpaper_4k_detail_download_" + wallpaperItem.getTitle());
            }
            // The path is stored under wallpaper_static_path_applied before setWallpaper is
            // called. The activity finishes only if the whole sequence succeeds.
            if (!CollectionUtils.isEmpty(localPaths)) {
                try {
                    final String path = localPaths.get(0);
                    WallpaperPrefs.getInstance(this).preferences.edit().putString("wallpaper_static_path_applied", path).apply();

                    BaseWallpaperManager.setWallpaper(this, StaticWallpaperService.class);
                    EventTracker.getInstance().logEvent("fourk_set_wp_click"); 
                    EventTracker.getInstance().logEvent("all_set_wp_click");
                    EventTracker.getInstance().logEvent("apply_4k_" + wallpaperItem.getId());
                    Toast.makeText(this, "Desktop wallpaper is set successfully", Toast.LENGTH_SHORT).show();
                    MoboUtils.onWallpaperApplied();
                    finish();
                } catch (Throwable e) {
                    Log.d("FourKPreViewActivity", "setSystemWallpaper exception " + e.getMessage());
                    e.printStackTrace();
                    boolean feedError = AppPrefs.getInstance().prefs.getBoolean("has_push_wallpaper_error", false);
                    if (!feedError) {
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("pkgname", getPackageName());
                        params.put("version", MoboUtils.getVersionName(this));
                        params.put("vercode", MoboUtils.getVersionCode(this));
                        params.put("did", MoboUtils.md5(MoboUtils.getDeviceId(this)));
                        params.put("deviceModel", Build.MODEL);
                        params.put("os", Build.VERSION.RELEASE);
                        params.put("language", Locale.getDefault().getLanguage());
                        params.put("country", MoboUtils.getCountry());
                        params.put("channelId", MoboUtils.getChannelId(this));
                        params.put("cpu", Build.BOARD);
                        params.put("email", "Open Wallpaper Service Error");
                        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        // The same MiB conversion as the launch report: bytes divided by 1024
                        // twice, so 8589934592 bytes gives "total_memory:8192M".
                        String message = "country:" + MoboUtils.getCountry() +
                                ", brand:" +
                                Build.BRAND +
                                ", model:" +
                                Build.MODEL +
                                ", version:" +
                                Build.VERSION.RELEASE +
                                ", total_memory:" +
                                memoryInfo.totalMem / 1024 / 1024 +
                                "M";
                        params.put("message", message);

                        RetrofitNetwork.INSTANCE.getRequest().postFeedBack(params).enqueue(new FourKPushCallback(this));
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For this one package name, back always tries the interstitial and finishes, ignoring
        // both GrayStatus switches.
        if ("com.background.android.pictures".equals(getPackageName())) {
            if (AdManager.getInstance().showInterstitial(this)) {
                EventTracker.getInstance().logEvent("wallpaper4k_insert_ads_show");
            }
            finish();
            return;
        }
        // With wallpaper_4k_detail_back off, back finishes without an ad.
        if (GrayStatus.wallpaper_4k_detail_back) {
            // AdCounter.count is a static counter shared with other screens. With
            // wallpaper_4k_list_return_ads on, even counts finish without an ad: count 1 tries the
            // ad, count 2 skips it. Every path ends in finish().
            AdCounter.count++;
            if (GrayStatus.wallpaper_4k_list_return_ads && (AdCounter.count % 2 == 0)) {
                finish();
                return;
            }
            if (AdManager.getInstance().showInterstitial(this)) {
                EventTracker.getInstance().logEvent("wallpaper4k_insert_ads_show");
            }
        }
        finish();
    }
}
