/*
 * Checks the main screen FourDActivity: the tabs it builds from its icon list and the game switch,
 * and navigation through the settings icon, back and push intents. It also covers when the rating
 * dialog appears, what each star rating leads to, and feedback that reaches the ContentServer.
 * Further tests cover category clicks that move to a filtered tab, the settings page, and the
 * device-error report that is sent once. The last test covers FragmentMainActivity, which hosts
 * one fragment given by class. Each test opens a fresh main screen with openMain, and GrayStatus
 * changes last only for the test because ProcessReset restores them.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.depth.visual.wallpaper4d.R;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.CategoryFragment;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.SettingFragment;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainScreenTest extends AppTestCase {

    private static FourDActivity openMain() {
        return Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    private static List<String> tabTitles(FourDActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab has a custom view, and its title is read from the tv_title text inside it.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theTabsFollowTheIconArrayAndTheGameSwitch() {
        assertEquals(List.of("3D", "Live", "4K", "Clock", "Game", "Category", "Settings"), tabTitles(openMain()));
        // The switch is turned off before the second main screen is built, so that screen leaves
        // out the Game tab: 7 tabs become 6, and the pager adapter's count matches.
        GrayStatus.game_tab = false;
        FourDActivity main = openMain();
        assertEquals(List.of("3D", "Live", "4K", "Clock", "Category", "Settings"), tabTitles(main));
        assertEquals(6, main.viewPager.getAdapter().getCount());
    }

    @Test
    public void theSettingsIconOpensSettingsAndBackReturnsThenGoesHome() {
        FourDActivity main = openMain();
        main.ivItemSetting.performClick();
        // Settings is the last of the seven tabs, index 6.
        assertEquals(6, main.viewPager.getCurrentItem());
        assertEquals("Settings", main.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, main.ivSettingBack.getVisibility());
        assertEquals(View.GONE, main.ivItemSetting.getVisibility());

        main.ivSettingBack.performClick();
        // Back from settings returns to tab 0, which is titled "All" rather than with its tab
        // name.
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals("All", main.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, main.ivItemSetting.getVisibility());

        main.onBackPressed();
        // Back on the main screen starts the home screen instead of finishing, so the activity
        // stays alive.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPushIntentSelectsItsTab() {
        ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class).setup();
        // The new intent is delivered while paused, as Android does. "push_4k_click" selects tab
        // 2, which is 4K, and the same name is logged as an event.
        controller.pause();
        controller.newIntent(new Intent().putExtra("remote_fcm_push_enter", true).putExtra("remote_fcm_push_item_postion", "push_4k_click"));
        controller.resume();
        assertEquals(2, controller.get().viewPager.getCurrentItem());
        assertTrue(events().contains("push_4k_click"));
    }

    @Test
    public void aSetWallpaperAsksForARatingOnTheSecondFifthAndEighthTime() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A rotation sensor is added so the missing-sensor report tested below is not triggered
        // here.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        FourDActivity main = openMain();
        List<Integer> asked = new ArrayList<>();
        // Each round bumps the count and feeds a set result (request 8, result 101). Dismissing a
        // shown dialog keeps the next round's isShowing about that round alone, and prompts come
        // at 2, 5 and 8, every third time from the second.
        for (int count = 1; count <= 9; count++) {
            main.incrementRatingCount();
            main.onActivityResult(8, 101, null);
            if (main.ratingDialog.isShowing()) {
                asked.add(count);
                main.ratingDialog.dismiss();
            }
        }
        assertEquals(List.of(2, 5, 8), asked);
    }

    private static RatingDialog rating() {
        FourDActivity main = openMain();
        main.showRatingDialog(false);
        return main.ratingDialog;
    }

    @Test
    public void highStarsOpenTheStoreAndAreRemembered() {
        RatingDialog dialog = rating();
        // The listener is called directly with fromUser true, as a user's five-star tap would call
        // it.
        dialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(dialog.ratingBar, 5f, true);
        Intent store = shadowOf(dialog.activity).getNextStartedActivity();
        assertEquals(dialog.activity.getString(R.string.rating_url), store.getDataString());
        // RATING_VALUE set to true is what keeps the rating remembered.
        assertTrue(AppPrefs.getInstance().prefs.getBoolean("RATING_VALUE", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowStarsAskForFeedbackThatIsSentOnlyWhenComplete() {
        RatingDialog dialog = rating();
        dialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(dialog.ratingBar, 2f, true);
        assertEquals(View.VISIBLE, dialog.submitButton.getVisibility());
        // The feedback list is shared across tests, so only growth from this baseline counts.
        int sent = server().feedback.size();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("me@example.com");
        dialog.submitButton.performClick();
        assertEquals("Email and Suggestions are all need to fill in", ShadowToast.getTextOfLatestToast());
        // Drains the looper so any request that had been started would have reached the server
        // before the count is compared.
        waitFor(() -> true);
        assertEquals(sent, server().feedback.size());

        ((EditText) dialog.findViewById(R.id.et_suggestion)).setText("More space wallpapers");
        dialog.submitButton.performClick();
        // The dialog closes once the send is done, so the last entry in the feedback list is this
        // post.
        waitFor(() -> !dialog.isShowing());
        Map<String, String> feedback = server().feedback.get(server().feedback.size() - 1);
        assertEquals("me@example.com", feedback.get("email"));
        assertEquals("More space wallpapers", feedback.get("message"));
        assertEquals("com.depth.visual.wallpaper4d", feedback.get("pkgname"));
    }

    @Test
    public void aCategoryOpensItsTabInThatCategory() {
        FourDActivity main = openMain();
        // Index 5 is Category in the seven-tab list.
        CategoryFragment tab = (CategoryFragment) main.fragmentList.get(5);
        // Waits for both lists to load: two lighting categories and six live wallpapers.
        waitFor(() -> tab.adapterLighting.getItemCount() == 2 && main.liveFragment.adapter.getItemCount() == 6);
        RecyclerView row = tab.recyclerLighting;
        // Idling 50 ms lets the RecyclerView lay out its rows, so the view holder lookup below
        // finds one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second category moves the pager to tab 1, Live.
        assertEquals(1, main.viewPager.getCurrentItem());
        waitFor(() -> main.liveFragment.sameTypeMode && main.liveFragment.adapter.getItemCount() == 3);
        // In same-type mode the live list narrows from six items to three, and the first has id
        // 102; the category click is logged as cate_live_waves.
        assertEquals(102, main.liveFragment.adapter.getItem(0).getId());
        assertTrue(events().contains("cate_live_waves"));
    }

    @Test
    public void theSettingsSlidersSaveTheirValues() {
        SettingFragment settings = (SettingFragment) openMain().fragmentList.get(6);
        SeekBar range = settings.rangeSeekBar;
        // The listeners are called directly as user changes, and the values must reach both
        // preferences and the labels.
        shadowOf(range).getOnSeekBarChangeListener().onProgressChanged(range, 15, true);
        SeekBar speed = settings.speedSeekBar;
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 4, true);
        assertEquals(15, AppPrefs.getInstance().prefs.getInt("moving_range", 0));
        assertEquals(4, AppPrefs.getInstance().prefs.getInt("moving_speed", 0));
        assertEquals("15", settings.rangeValueText.getText().toString());
        assertEquals("4", settings.speedValueText.getText().toString());
    }

    @Test
    public void theSettingsPageShowsItsVersionLinksAndNativeAd() {
        FourDActivity main = openMain();
        SettingFragment settings = (SettingFragment) main.fragmentList.get(6);
        assertEquals("4D Wallpaper V1.1.0", settings.versionText.getText().toString());
        settings.privacyText.performClick();
        assertEquals(main.getString(R.string.privacy_url), shadowOf(main).getNextStartedActivity().getDataString());
        settings.ratingLayout.performClick();
        assertTrue(main.ratingDialog.isShowing());
        main.ratingDialog.dismiss();

        // The native ad is loaded when the settings page becomes current, which adds exactly one
        // view to the container.
        main.viewPager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settings.adContainer.getChildCount());
        assertTrue(events().contains("set_native_ad_show"));
        settings.closeButton.performClick();
        assertEquals(0, settings.adContainer.getChildCount());
    }

    @Test
    public void withoutARotationSensorTheDeviceIsReportedOnce() {
        // Cleared so reports counts only this test's posts; no rotation sensor is added in this
        // test, so the device lacks one.
        server().feedback.clear();
        openMain();
        waitFor(() -> reports("Phone Sensor Error") == 1 && AppPrefs.getInstance().prefs.getBoolean("has_push_sensor_error", false));
        // The second screen sends nothing, because has_push_sensor_error is already saved as true.
        openMain();
        waitFor(() -> true);
        assertEquals(1, reports("Phone Sensor Error"));
    }

    @Test
    public void theFragmentShellHostsTheGivenFragmentAndFinishesOnABadExtra() {
        // The fragment class travels as a Serializable extra under fragment_key.
        Intent game = new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("fragment_key", GameFragment.class);
        ActivityController<FragmentMainActivity> controller = Robolectric.buildActivity(FragmentMainActivity.class, game).setup();
        Fragment hosted = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(hosted instanceof GameFragment);
        assertNotNull(hosted.getView().findViewById(R.id.rv_game));

        // a rotation keeps the one restored fragment
        FragmentMainActivity shell = controller.recreate().get();
        // After recreate the fragment manager restores the fragment, and exactly one must sit in
        // the content container. The shell's fragment field must point at that restored one, so it
        // does not add a second.
        assertEquals(1, shell.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == android.R.id.content).count());
        assertTrue(shell.fragment == shell.getSupportFragmentManager().findFragmentById(android.R.id.content));

        Intent bad = new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("fragment_key", String.class);
        // A class that is not a Fragment makes the shell finish at once.
        assertTrue(Robolectric.buildActivity(FragmentMainActivity.class, bad).setup().get().isFinishing());
    }
}
