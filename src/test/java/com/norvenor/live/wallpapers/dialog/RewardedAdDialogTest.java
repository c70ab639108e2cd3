/*
 * Exercises RewardedAdDialog over FourDActivity with the app's reward video ad. Setup opens the
 * main screen, builds the dialog for "3d" and records each callback in calls, in the order fired.
 * The test confirms with no ready ad and the network off, and expects a disabled loading state. A
 * failed preload then turns the button into an enabled reload with a network message. A reload
 * with the network back must show the ad and report reward then close.
 */
package com.norvenor.live.wallpapers.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class RewardedAdDialogTest extends AppTestCase {

    private ActivityController<FourDActivity> controller;
    private FourDActivity activity;
    private RewardedAdDialog dialog;
    /**
     * Holds callback names in firing order, so the final check covers both which callbacks ran and
     * their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void showDialog() {
        controller = Robolectric.buildActivity(FourDActivity.class).setup();
        activity = controller.get();
        dialog = new RewardedAdDialog(activity, "3d");
        dialog.rewardCallback = new RewardedAdDialog.RewardCallback() {
            @Override
            public void onRewarded() {
                calls.add("rewarded");
            }

            @Override
            public void onClosed() {
                calls.add("closed");
            }
        };
        dialog.cancelCallback = () -> calls.add("cancelled");
    }

    private void show() {
        dialog.showNormal("unlock it");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAnAdConfirmWaitsAndAFailedLoadOffersReload() {
        setNetwork(false);
        // The reward ad is shown with the network off before the dialog opens; the checks below
        // then expect the dialog to find no ready ad.
        AdConfig.getInstance().rewardVideoAd.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.ads_is_loading), dialog.confirmButton.getText().toString());
        // While waiting, the confirm button is disabled and shows the loading text.
        assertFalse(dialog.confirmButton.isEnabled());

        // This preload fails because the network is still off, and the dialog reacts to that
        // failure.
        AdConfig.getInstance().preload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.reload), dialog.confirmButton.getText().toString());
        assertEquals(activity.getString(R.string.ads_load_failed_please_check_net_setting), dialog.infoText.getText().toString());
        assertTrue(dialog.confirmButton.isEnabled());

        // reload with the network back: the ad loads while the user waits and is shown at once
        setNetwork(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "cancelled" must not appear, so the cancel callback never fires on this path, and reward
        // comes before close.
        assertEquals(List.of("rewarded", "closed"), calls);
    }
}
