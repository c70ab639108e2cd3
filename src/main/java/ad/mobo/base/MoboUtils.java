/*
 * Static helpers the ad SDK and the app call directly: package and device facts, channel
 * meta-data, MD5 hashing, sensor and network checks, flags read from AppPrefs and GrayStatus, and
 * unit conversion. Lookups that can fail catch the exception and return a fallback (an empty
 * string, an empty PackageInfo or null), so callers never see checked exceptions. isAllowed reads
 * AdManager.instance.application, so it works only once that manager holds the application.
 * Delayed work shares one daemon Timer thread, so scheduled tasks run one at a time, in the order
 * they fall due.
 */
package ad.mobo.base;

import ad.mobo.base.manager.AdManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Device, package and network helpers shared by the ad SDK and the app.
 */
public class MoboUtils {

    /** One daemon thread runs every scheduled task. */
    private static final Timer TIMER = new Timer("mobo-task", true);

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Never null: an empty PackageInfo when the package cannot be read. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections, only the version fields read below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logError("BaseUtil", e.toString());
            // A bare PackageInfo has versionCode 0 and versionName null, so getVersionCode then
            // gives "0" and getVersionName gives null.
            return new PackageInfo();
        }
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The secure setting can be absent, so callers always get a string, empty when there is
        // none.
        return id == null ? "" : id;
    }

    public static String getCountry() {
        // The default locale's region, e.g. "US" for en_US, or empty when the locale has no
        // region.
        return Locale.getDefault().getCountry();
    }

    /** The CYOU_CHANNEL meta-data of the manifest, empty when missing. */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object channel = info.metaData == null ? null : info.metaData.get("CYOU_CHANNEL");
            // toString covers values the manifest stores as numbers, so a channel of 1001 comes
            // back as "1001".
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, with a leading zero and with negative bytes as
                // their unsigned value: 0x0a gives "0a" and -1 gives "ff", so the 16-byte digest
                // makes 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, yields an empty string.
            return "";
        }
    }

    /** True when the device has the rotation-vector sensor that the 3D wallpapers follow. */
    public static boolean isAllowed() {
        SensorManager sensorManager = (SensorManager) AdManager.instance.application.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    /** Paid users bought "remove all ads"; no purchase here sets that flag. */
    public static boolean isPaidUser() {
        // Defaults to false, so a user counts as unpaid until the preference is written true.
        return AppPrefs.getInstance().prefs.getBoolean("remove_all_ads", false);
    }

    public static boolean isRateUsEnabled() {
        return GrayStatus.rate_us_page_show_control;
    }

    /** The lists reload their lock marks on their next resume. */
    public static void onWallpaperApplied() {
        AppPrefs.needRefresh = true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, a network that is still connecting, or a null ConnectivityManager all
        // count as unavailable.
        return info != null && info.isConnected();
    }

    /** Cancels the calls in flight, so that a manual refresh starts clean. */
    public static void resetRequestState(Context context) {
        // Cancels queued and running calls alike on the shared client.
        RetrofitNetwork.INSTANCE.getClient().dispatcher().cancelAll();
    }

    public static void scheduleTask(TimerTask task, long delay) {
        // delay is in milliseconds and the task runs once, on the shared thread; a task already
        // scheduled cannot be scheduled again.
        TIMER.schedule(task, delay);
    }

    /** The asset's text, or null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole asset is read, so a multi-byte character
            // split across two buffers stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            logError("BaseUtil", e.toString());
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, and that is read as no
        // navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
