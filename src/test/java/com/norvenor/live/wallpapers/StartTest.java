/*
 * Checks what the application does as it starts against the ContentServer. With the server up, the
 * ad strategies, ad ids, init info, remote config and switches all arrive, and the strategies are
 * saved to preferences. With the server down at start nothing is applied, and a later onCreate
 * falls back to the saved strategies. The launcher screen hands over to FourDActivity only while
 * it is in front.
 */
package com.norvenor.live.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.mobo.base.manager.AdManager;

import android.content.Intent;
import android.os.Looper;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.RemoteConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void startAppliesTheServersStrategiesSwitchesAndConfig() {
        // The three answers come back separately and in any order, so all three are waited for
        // together.
        waitFor(() -> AdManager.instance.configStore.strategies.containsKey("reward")
                && RemoteConfigManager.instance.configItem != null && GrayStatus.incentive_ad_watching_quit);
        assertEquals("ca-app-pub-reward-unlock", AdManager.instance.adIds.rewardIds.get("unlock"));
        assertEquals("ca-app-pub-app", AdManager.instance.configStore.initInfo.get("admob"));
        // TestServer.url() is read at run time, so the link is compared with the server's real
        // address.
        assertEquals(testserver.TestServer.url() + "files/game.html", RemoteConfigManager.instance.configItem.getRecommend_game_1_link());
        // The strategies are saved as JSON under ad_strategys_local, and a "reward" key in that
        // text shows the reward strategy was stored; mode 0 is MODE_PRIVATE.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ad_strategys", 0)
                .getString("ad_strategys_local", "").contains("\"reward\""));
    }

    @Test
    @ServerDownAtStart
    public void withTheServerDownTheStartFallsBackToTheSavedStrategies() {
        // Drains the main looper once so the callbacks of the failed requests have run before the
        // checks that nothing was applied.
        waitFor(() -> true);
        assertTrue(AdManager.instance.configStore.strategies.isEmpty());
        assertNull(RemoteConfigManager.instance.configItem);

        // A saved strategy is written and Application.onCreate runs again with the server still
        // down, as a later start would, so the strategy can only come from preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_strategys", 0).edit()
                .putString("ad_strategys_local", "{\"reward\":{\"slot\":\"saved\"}}").apply();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> AdManager.instance.configStore.strategies.containsKey("reward"));
        assertEquals("saved", AdManager.instance.configStore.strategies.get("reward").optString("slot"));
    }

    @Test
    public void theLauncherOpensTheMainScreenWhileInFront() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // While paused, even two full SPLASH_TIME periods start nothing, showing the launch is
        // held back until the screen is in front.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_TIME * 2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        // After resume at most one further SPLASH_TIME is allowed for the launch to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_TIME));
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FourDActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // The launcher finishes itself and sets zoom_out as its exit transition.
        assertEquals(R.anim.zoom_out, shadowOf(controller.get()).getPendingTransitionExitAnimationResourceId());
    }
}
