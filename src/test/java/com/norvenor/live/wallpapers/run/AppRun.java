/*
 * Walks the app from its launcher to the main screen under Robolectric and reports what a user
 * would see. run builds StartActivity and moves the main looper's clock past the splash delay. It
 * then takes the intent that activity fired and builds FourDActivity from it by hand, because
 * Robolectric records started activities instead of launching them. Next it pumps the main looper
 * until the 3D list fills, reads the tab titles, walks the window's views through printTexts and
 * draws the window into a PNG. Nothing posted to the main looper runs unless it is idled
 * explicitly, so each step is followed by an idle.
 */
package com.norvenor.live.wallpapers.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.depth.visual.wallpaper4d.R;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.AppTestRunner;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, as a user would, against the content server stand-in: the launcher,
 * then the main screen once its first tab has loaded. Prints what the screen shows and saves a
 * screenshot to target/screenshot.png. Not a test: run it with "mvn -B test -Dtest=AppRun".
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Marks external storage as mounted before any activity is built, so any storage-state
        // check made during startup finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advancing the clock by exactly the splash time runs the delayed launch; without it no
        // activity has been started and next below is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_TIME));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity opened " + next.getComponent().getShortClassName());
        // The recorded intent is passed on so that whatever extras StartActivity put on it reach
        // FourDActivity.
        FourDActivity main = Robolectric.buildActivity(FourDActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_3d);
        // Wall-clock deadline of 10 s; if it passes, the run carries on with whatever the list
        // holds by then.
        long end = System.currentTimeMillis() + 10_000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling alone can't wait for the server: the answer comes over real HTTP, so the
            // sleep gives it time to be posted back before the next idle.
            Thread.sleep(20);
        }
        // the thumbnails arrive from the server too
        for (int i = 0; i < 100; i++) {
            // A fixed 100 rounds of idle plus 20 ms of sleep, roughly 2 s, with no check that the
            // thumbnails have actually come.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The separator goes only before the second and later tabs, giving for example "A | B
            // | C".
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText());
        }
        System.out.println("Tabs: " + titles);
        // The decor view is the window's root, so the walk and the drawing below cover everything
        // the window shows and not just the activity's content view.
        View root = main.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(root);
        System.out.println("3D list items: " + list.getAdapter().getItemCount());

        // setup() has already laid out the window, so the size is the screen's: w400dp-h760dp at
        // xhdpi (density 2) gives 800 by 1520 pixels. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because of the native graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; Maven runs tests from the
        // module directory, where target already exists after a build.
        File file = new File("target", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints, depth first in child order, every visible non-empty TextView. Returning at a view
     * that is not VISIBLE (INVISIBLE or GONE) also skips its whole subtree. Views that are
     * scrolled away or covered by others still count as visible and are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
