/*
 * Drives the four preview screens (3D, live, 4K and clock), each opened with an item parsed from
 * JSON whose file paths point at the ContentServer. Each test waits until the download is done,
 * shown by the set layout appearing at progress 100. Set must then open the live wallpaper chooser
 * for the right service and finish the screen. Most tests also check result 101 and the applied
 * path saved in WallpaperPrefs. Other tests cover a failed download and reload, slider values
 * reaching the renderer, a failed set reported once, and back with the back-ad switches off.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;

import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.ClockWallpaperService;
import com.taldatec.wallpaper.common.WallpaperPrefs;
import com.taldatec.wallpaper.image4k.StaticWallpaperService;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;
import com.taldatec.wallpaper.video.AutoVideoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import testserver.TestServer;

public class PreviewTest extends AppTestCase {

    private static <T> T item(Class<T> type, String json) {
        // Every "files/" is prefixed with the server address, so "files/live.mp4" becomes
        // TestServer.url() + "files/live.mp4".
        return new Gson().fromJson(json.replace("files/", TestServer.url() + "files/"), type);
    }

    private static ThreeDWallpaperItem.DataBean threeD() {
        return item(ThreeDWallpaperItem.DataBean.class, "{\"id\":7,\"title\":\"Orbit\",\"pictures\":[\"files/layer_back.png\",\"files/layer_front.png\"]}");
    }

    private static <A extends Activity> A open(Class<A> screen, Parcelable wallpaper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("wallpaper", wallpaper).putExtra("position", 3);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void downloaded(Activity screen) {
        // The set layout only appears when the download is done, and the progress bar must then
        // read 100.
        waitFor(() -> screen.findViewById(R.id.layout_set_wallpaper).getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress());
    }

    /** Set opens the live wallpaper chooser on the service; the screen returns 101 and closes. */
    private static void setsWith(Activity screen, Class<?> service) {
        screen.findViewById(R.id.layout_set_wallpaper).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName component = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(service.getName(), component.getClassName());
        assertTrue(screen.isFinishing());
    }

    private static SharedPreferences wallpaperPrefs() {
        return WallpaperPrefs.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    @Test
    public void threeDDownloadsItsLayersShowsThemAndSetsThem() {
        ThreeDPreViewActivity screen = open(ThreeDPreViewActivity.class, threeD());
        downloaded(screen);
        assertTrue(screen.glSurfaceView.getVisibility() == View.VISIBLE);
        setsWith(screen, Wallpaper3DService.class);
        assertEquals(101, shadowOf(screen).getResultCode());
        // The applied 3D wallpaper is saved as a JSON list of local layer paths: two pictures give
        // two entries, and the second must be a real file on disk.
        List<?> layers = new Gson().fromJson(wallpaperPrefs().getString("wallpaper_image_path_applied", null), List.class);
        assertEquals(2, layers.size());
        assertTrue(new File((String) layers.get(1)).isFile());
    }

    @Test
    public void aFailedDownloadShowsTheFailLayoutAndReloadRetries() {
        // Stopping the server before the screen opens makes the first download fail. ensureUp
        // brings it back before the reload, and the runner would bring it up anyway for the next
        // test.
        serverDown();
        ThreeDPreViewActivity screen = open(ThreeDPreViewActivity.class, threeD());
        waitFor(() -> screen.loadFailLayout.getVisibility() == View.VISIBLE);
        TestServer.ensureUp();
        screen.findViewById(R.id.tv_reload).performClick();
        downloaded(screen);
    }

    @Test
    public void theSlidersSettingsReachTheRendererThroughTheManager() {
        // Values from app preferences arrive changed: range 15 becomes 25 and speed 4 becomes 2.4.
        AppPrefs.getInstance().prefs.edit().putInt("moving_range", 15).putInt("moving_speed", 4).apply();
        ThreeDPreViewActivity screen = open(ThreeDPreViewActivity.class, threeD());
        downloaded(screen);
        assertEquals(25, screen.wallpaperManager.renderer.movingRange);
        assertEquals(2.4f, screen.wallpaperManager.renderer.movingSpeed, 0.001f);
        // A later WallpaperPrefs change reaches the running renderer with no further action: range
        // 5 gives 15 and speed 20 gives 12. Both pairs fit range + 10 and speed × 0.6.
        wallpaperPrefs().edit().putInt("moving_range", 5).putInt("moving_speed", 20).apply();
        assertEquals(15, screen.wallpaperManager.renderer.movingRange);
        assertEquals(12f, screen.wallpaperManager.renderer.movingSpeed, 0.001f);
    }

    private static LightingWallpaperItem.DataBean live() {
        return item(LightingWallpaperItem.DataBean.class, "{\"id\":101,\"title\":\"Neon\",\"preview\":\"files/live.mp4\"}");
    }

    @Test
    public void liveDownloadsItsVideoAndSetsIt() {
        LightingPreViewActivity screen = open(LightingPreViewActivity.class, live());
        downloaded(screen);
        assertEquals(View.VISIBLE, screen.surfaceView.getVisibility());
        setsWith(screen, AutoVideoService.class);
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals(screen.localPath, wallpaperPrefs().getString("wallpaper_media_path_applied", null));
    }

    private static FourKWallpaperItem.DataBean fourK() {
        return item(FourKWallpaperItem.DataBean.class, "{\"id\":201,\"title\":\"Dunes\",\"preview\":\"files/4k.png\"}");
    }

    @Test
    public void fourKDownloadsItsPictureAndSetsIt() {
        FourKPreViewActivity screen = open(FourKPreViewActivity.class, fourK());
        downloaded(screen);
        setsWith(screen, StaticWallpaperService.class);
        assertEquals(screen.localPaths.get(0), wallpaperPrefs().getString("wallpaper_static_path_applied", null));
    }

    @Test
    public void fourKReportsAFailedSetOnce() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // can take the intent, so the chooser cannot open and the set fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FourKPreViewActivity screen = open(FourKPreViewActivity.class, fourK());
        downloaded(screen);
        int before = reports("Open Wallpaper Service Error");
        screen.findViewById(R.id.layout_set_wallpaper).performClick();
        // The first failure sends one report and sets has_push_wallpaper_error.
        waitFor(() -> reports("Open Wallpaper Service Error") == before + 1 && AppPrefs.getInstance().prefs.getBoolean("has_push_wallpaper_error", false));
        screen.findViewById(R.id.layout_set_wallpaper).performClick();
        waitFor(() -> true);
        // With the flag set, the second failed set adds no report.
        assertEquals(before + 1, reports("Open Wallpaper Service Error"));
    }

    @Test
    public void withTheBackAdSwitchesOffBackStillLeavesThe4KAndLivePreviews() {
        // Both back-ad switches are off, and back must still leave each preview screen, by its
        // back button and by onBackPressed.
        GrayStatus.wallpaper_4k_detail_back = false;
        GrayStatus.wallpaper_lighting_preview_back = false;
        FourKPreViewActivity fourK = open(FourKPreViewActivity.class, fourK());
        fourK.findViewById(R.id.iv_back).performClick();
        assertTrue(fourK.isFinishing());
        LightingPreViewActivity live = open(LightingPreViewActivity.class, live());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void clockShowsItsPictureAndSetsIt() {
        ClockWallpaperItem clock = item(ClockWallpaperItem.class, "{\"id\":301,\"title\":\"Dawn\",\"preview\":\"files/clock.png\"}");
        ClockPreviewActivity screen = open(ClockPreviewActivity.class, clock);
        downloaded(screen);
        setsWith(screen, ClockWallpaperService.class);
        assertEquals(101, shadowOf(screen).getResultCode());
    }
}
