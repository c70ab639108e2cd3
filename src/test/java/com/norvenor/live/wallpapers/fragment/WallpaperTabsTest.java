/*
 * Robolectric tests of the 3D, live, 4K and clock wallpaper tabs inside the main activity. Each
 * test opens the main activity, waits for a tab's recycler to fill from the test server, and
 * drives it through tap, scrollToEnd and unlock. These helpers idle the main looper after each
 * step so that clicks, dialogs and started activities can be observed. Unlocks persist in per-tab
 * AppPrefs integer sets, and the 3D and 4K tabs keep a stored wallpaper list. A second main
 * activity built in the same test therefore sees what the first unlocked or stored. Static
 * switches are changed only after waitForSwitches returns.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.WallpaperBean;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.viewmodel.DrawerViewModel;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperTabsTest extends AppTestCase {

    private static FourDActivity openMain() {
        // setup takes the activity through create, start and resume, so its fragments have views
        // when tests read them.
        return Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Showing the last position is what makes a paging tab request its next page.
        list.scrollToPosition(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // findViewHolderForAdapterPosition returns null for an unbound row. The scroll and the 50
        // ms idle bind the row first, so the click reaches a real view.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the work the click posted, such as showing a dialog or starting an activity,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a locked item, takes the reward in its dialog and returns the preview that opens. */
    private static Intent unlock(FourDActivity main, RewardedAdDialog dialog, RecyclerView list, int position) {
        tap(list, position);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started. The closed-before-reward test relies on this
        // null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void threeDPagesRefreshesAndStopsAfterAnEmptyPage() {
        ThreeDWallpaperFragment tab = openMain().fragment3D;
        // The first page holds 20 wallpapers.
        waitFor(() -> count(tab.recyclerView) == 20);
        scrollToEnd(tab.recyclerView);
        // The second page adds 3, giving 23 in total, and the tab's page counter is expected to
        // reach 2.
        waitFor(() -> count(tab.recyclerView) == 23);
        scrollToEnd(tab.recyclerView);
        waitFor(() -> Collections.frequency(events(), "threed_slide_num") == 2 && tab.page == 2);
        // Scrolling past the short page must not trigger another load. waitFor(() -> true) lets
        // pending work run once, and the slide event count must stay at 2.
        scrollToEnd(tab.recyclerView);
        waitFor(() -> true);
        assertEquals(2, Collections.frequency(events(), "threed_slide_num"));

        // A refresh is expected to drop back to page 1 and show only the first 20 wallpapers.
        tab.onRefresh();
        waitFor(() -> count(tab.recyclerView) == 20);
        assertEquals(1, tab.page);
    }

    @Test
    public void threeDFallsBackToTheStoredListWhenTheServerIsDown() {
        // With the server down, the tab is expected to show the 3 stored wallpapers, flag
        // loadedFromCache, and not page further when scrolled.
        serverDown();
        ThreeDWallpaperFragment tab = openMain().fragment3D;
        waitFor(() -> count(tab.recyclerView) == 3);
        assertTrue(tab.loadedFromCache);
        assertEquals(1, tab.adapter.getItem(0).getId());
        scrollToEnd(tab.recyclerView);
        assertEquals(3, count(tab.recyclerView));
        assertEquals(1, tab.page);
    }

    @Test
    public void offlineShowsTheFailLayoutAndReloadRetries() {
        setNetwork(false);
        ThreeDWallpaperFragment tab = openMain().fragment3D;
        // The fail layout is already visible right after setup, with no wait, because the network
        // is reported off before any request.
        assertEquals(View.VISIBLE, tab.failLayout.getVisibility());
        setNetwork(true);
        tab.getView().findViewById(R.id.tv_reload).performClick();
        waitFor(() -> count(tab.recyclerView) == 20);
        assertEquals(View.GONE, tab.failLayout.getVisibility());
    }

    @Test
    public void aRewardUnlocksA3DWallpaperForGoodAndOpensItsPreview() {
        FourDActivity main = openMain();
        ThreeDWallpaperFragment tab = main.fragment3D;
        waitFor(() -> count(tab.recyclerView) == 20);
        // Position 4 holds id 5, and the parcel sent to the preview carries both of its pictures.
        Intent preview = unlock(main, tab.rewardDialog, tab.recyclerView, 4);
        assertEquals(ThreeDPreViewActivity.class.getName(), preview.getComponent().getClassName());
        ThreeDWallpaperItem.DataBean opened = preview.getParcelableExtra("wallpaper");
        assertEquals(5, opened.getId());
        assertEquals(2, opened.getPictures().size());
        // The rewarded item's lock is cleared in the current adapter as well as in storage.
        assertFalse(tab.adapter.getItem(4).hasLock());

        // A fresh activity reads the unlocked ids back from storage. Item 4 stays unlocked while
        // item 3 is still locked, so only the rewarded wallpaper was saved.
        ThreeDWallpaperFragment again = openMain().fragment3D;
        waitFor(() -> count(again.recyclerView) == 20);
        assertFalse(again.adapter.getItem(4).hasLock());
        assertTrue(again.adapter.getItem(3).hasLock());
    }

    @Test
    public void closingTheUnlockDialogShowsAnInterstitial() {
        FourDActivity main = openMain();
        ThreeDWallpaperFragment tab = main.fragment3D;
        waitFor(() -> count(tab.recyclerView) == 20);
        // Tapping a locked item opens the reward dialog. Closing it with iv_close must log the
        // interstitial event and dismiss the dialog.
        tap(tab.recyclerView, 0);
        tab.rewardDialog.findViewById(R.id.iv_close).performClick();
        assertTrue(events().contains("wallpaper3d_insert_ads_show"));
        assertFalse(tab.rewardDialog.isShowing());
    }

    @Test
    public void aVideoClosedBeforeItsRewardUnlocksNothingAndEveryOtherQuitShowsAnInterstitial() {
        FourDActivity main = openMain();
        ThreeDWallpaperFragment tab = main.fragment3D;
        waitFor(() -> count(tab.recyclerView) == 20);
        waitForSwitches();
        // Makes every reward video close before granting its reward.
        ATRewardVideoAd.closedBeforeReward = true;
        // Each array value is the expected running total of interstitial events after that quit.
        // The values 1, 1, 2 mean the first and third quits show an interstitial and the second
        // does not.
        for (int quits : new int[]{1, 1, 2}) {
            // No preview opens and the item stays locked on every attempt.
            assertNull(unlock(main, tab.rewardDialog, tab.recyclerView, 0));
            assertTrue(tab.adapter.getItem(0).hasLock());
            assertEquals(quits, Collections.frequency(events(), "wallpaper3d_insert_ads_show"));
        }
        // After three quits the 3D unlock set is still empty.
        assertTrue(AppPrefs.getInstance().getIntegerSet("3d_unlock_ids").isEmpty());
    }

    @Test
    public void theSensorTipsExplainTheEffectAndClose() {
        ThreeDWallpaperFragment tab = openMain().fragment3D;
        tab.getView().findViewById(R.id.tv_sensor_error).performClick();
        assertTrue(tab.sensorErrorDialog.isShowing());
        tab.sensorErrorDialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(tab.sensorErrorDialog.isShowing());
    }

    @Test
    public void withAdsOffALockedWallpaperOpensDirectly() {
        FourDActivity main = openMain();
        ThreeDWallpaperFragment tab = main.fragment3D;
        waitFor(() -> count(tab.recyclerView) == 20);
        waitForSwitches();
        // With ads switched off, tapping a locked wallpaper skips the reward dialog and opens the
        // preview directly.
        GrayStatus.ad_on = false;
        tap(tab.recyclerView, 0);
        assertFalse(tab.rewardDialog.isShowing());
        assertEquals(ThreeDPreViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryLabelReloadsTheTabsInSameTypeMode() {
        FourDActivity main = openMain();
        ThreeDWallpaperFragment tab = main.fragment3D;
        // Waits for both the 3D tab's 20 items and the live tab's 6 items, so the counts after the
        // label change are compared with settled lists.
        waitFor(() -> count(tab.recyclerView) == 20 && count(main.liveFragment.recyclerView) == 6);
        DrawerViewModel model = ViewModelProviders.of(main).get(DrawerViewModel.class);
        // A 3D label with cate_id 12 is expected to reload only the 3D tab: 11 items starting at
        // id 2, with isSameType set. The live tab keeps its 6.
        model.selected.setValue(new Gson().fromJson("{\"cate_id\":12,\"w_type\":\"3d\",\"cate_name\":\"Deep Space\"}",
                DrawerLabelBean.DataBean.class));
        waitFor(() -> count(tab.recyclerView) == 11);
        assertTrue(tab.isSameType);
        assertEquals(2, tab.adapter.getItem(0).getId());
        assertEquals(6, count(main.liveFragment.recyclerView));

        // A lighting label reloads the live tab to 3 items, and a 4K label reloads the 4K tab to 3
        // items whose first id is 202.
        model.selected.setValue(new Gson().fromJson("{\"cate_id\":21,\"w_type\":\"lighting\"}", DrawerLabelBean.DataBean.class));
        waitFor(() -> count(main.liveFragment.recyclerView) == 3);
        model.selected.setValue(new Gson().fromJson("{\"cate_id\":32,\"w_type\":\"4k\"}", DrawerLabelBean.DataBean.class));
        waitFor(() -> count(main.fragment4K.loadMoreRecycler) == 3 && main.fragment4K.adapter.getItem(0).getId() == 202);
    }

    @Test
    public void liveLoadsAndARewardOpensItsPreview() {
        FourDActivity main = openMain();
        LightingFragment tab = main.liveFragment;
        waitFor(() -> count(tab.recyclerView) == 6);
        // Position 1 holds id 102, which is also added to the live tab's unlock set.
        Intent preview = unlock(main, tab.rewardDialog, tab.recyclerView, 1);
        assertEquals(LightingPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(102, ((WallpaperBean) preview.getParcelableExtra("wallpaper")).getId());
        assertTrue(AppPrefs.getInstance().getIntegerSet("lt_unlock_ids").contains(102));
    }

    @Test
    public void fourKLoadsAndFallsBackToItsStoredList() {
        FourDActivity main = openMain();
        FourKFragment tab = main.fragment4K;
        waitFor(() -> count(tab.loadMoreRecycler) == 6);
        // Position 2 of the 4K list holds id 203.
        Intent preview = unlock(main, tab.unlockDialog, tab.loadMoreRecycler, 2);
        assertEquals(FourKPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(203, ((WallpaperBean) preview.getParcelableExtra("wallpaper")).getId());

        // A new 4K tab built with the server down must fall back to its stored list.
        serverDown();
        FourKFragment offline = openMain().fragment4K;
        waitFor(() -> offline.loadedFromCache);
        // the stored list kept the server's wallpapers, the unlocked one unlocked
        assertEquals(6, count(offline.loadMoreRecycler));
        assertFalse(offline.adapter.getItem(2).hasLock());
    }

    @Test
    public void clockLoadsAndARewardOpensItsPreview() {
        FourDActivity main = openMain();
        // Index 3 of the fragment list is the clock tab; the cast fails if that order changes.
        ClockFragment tab = (ClockFragment) main.fragmentList.get(3);
        waitFor(() -> count(tab.recyclerView) == 5);
        // Position 0 holds clock wallpaper 301, and the reward adds it to the clock unlock set.
        Intent preview = unlock(main, tab.unlockDialog, tab.recyclerView, 0);
        assertEquals(ClockPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(301, ((ClockWallpaperItem) preview.getParcelableExtra("wallpaper")).getId());
        assertTrue(AppPrefs.getInstance().getIntegerSet("clock_unlock_ids").contains(301));
    }

    /**
     * Builds a stored 3D item titled "stored <id>" with the given lock flag.
     */
    private static ThreeDWallpaperItem.DataBean bean(int id, boolean lock) {
        ThreeDWallpaperItem.DataBean bean = new ThreeDWallpaperItem.DataBean();
        bean.setId(id);
        bean.setTitle("stored " + id);
        bean.setLock(lock);
        return bean;
    }

    @Test
    public void theStoredListPagesByTwentyMergesByIdAndLocksFollowTheUnlockedIds() {
        ThreeDWallpaperFragment tab = openMain().fragment3D;
        waitFor(() -> count(tab.recyclerView) == 20);
        List<ThreeDWallpaperItem.DataBean> stored = new ArrayList<>();
        // Stores 45 items with ids 1000 to 1044.
        for (int id = 1000; id < 1045; id++) {
            stored.add(bean(id, false));
        }
        AppPrefs.getInstance().saveWallpaperList(stored);
        // Pages hold 20 items and are counted from 0. Page 2 covers indices 40 to 44, so it has 5
        // items starting at id 1040, and page 3 is empty.
        List<ThreeDWallpaperItem.DataBean> last = tab.getPageItems(2);
        assertEquals(5, last.size());
        assertEquals(1040, last.get(0).getId());
        assertTrue(tab.getPageItems(3).isEmpty());

        ThreeDWallpaperItem.DataBean changed = bean(1001, false);
        changed.setTitle("changed");
        List<ThreeDWallpaperItem.DataBean> fresh = new ArrayList<>(List.of(changed, bean(2000, false)));
        // Merging by id replaces 1001 in place at index 1 and appends the new 2000 at the end.
        // That gives 45 + 1 = 46 items, with 2000 at index 45.
        ThreeDWallpaperFragment.mergeIntoCache(tab, fresh);
        List<ThreeDWallpaperItem.DataBean> merged = AppPrefs.getInstance().getWallpaperList();
        assertEquals(46, merged.size());
        assertEquals("changed", merged.get(1).getTitle());
        assertEquals(2000, merged.get(45).getId());

        // Locks follow unlockedIds rather than each bean's flag: 1000 is in the set and is shown
        // unlocked, while 1001 is not and becomes locked.
        tab.unlockedIds.add(1000);
        tab.page = 0;
        List<ThreeDWallpaperItem.DataBean> shown = new ArrayList<>(List.of(bean(1000, true), bean(1001, false)));
        tab.showItems(shown);
        assertFalse(shown.get(0).hasLock());
        assertTrue(shown.get(1).hasLock());
        // With page 0 the adapter is expected to hold only the two shown items, so getItem(2)
        // returns null.
        assertNull(tab.adapter.getItem(2));
    }
}
