/*
 * Robolectric tests of the game tab, the fifth page of the main activity, and of the screens it
 * opens. Each test builds the main activity, takes the tab from its fragment list, and polls with
 * waitFor until the recycler has rows. It then reads those rows back through their text views.
 * Shared state sits in the GameCache preferences, which hold played games and the ids of games
 * already pushed. Tests write those preferences directly to set up a history before asking the tab
 * to reload. The test server can be stopped with serverDown and restarted, so the tab is seen
 * loading, failing and showing what it kept from an earlier load.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameListActivity;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.RemoteConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GameTabTest extends AppTestCase {

    /**
     * Holds the activity built by the last openGameTab call, so tests can read the intents it
     * started and its view pager. It stays null until openGameTab runs.
     */
    private FourDActivity main;

    private GameFragment openGameTab() {
        main = Robolectric.buildActivity(FourDActivity.class).setup().get();
        // Index 4 is the game tab's place in the activity's fragment list. The cast throws
        // ClassCastException if that order changes.
        return (GameFragment) main.fragmentList.get(4);
    }

    private static int count(RecyclerView list) {
        // A recycler with no adapter yet counts as empty, so waitFor conditions can poll before
        // the fragment sets one instead of throwing NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // first and then idling the looper for 50 ms binds the target row, so reading itemView
        // does not throw for off-screen positions.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The category's title and the names of its games. */
    private static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        // The first entry is the category title, followed by each game name in ll_games order. A
        // category with three games therefore yields four strings.
        texts.add(((TextView) row.findViewById(R.id.tv_cate_name)).getText().toString());
        ViewGroup games = row.findViewById(R.id.ll_games);
        for (int i = 0; i < games.getChildCount(); i++) {
            texts.add(((TextView) games.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return texts;
    }

    private static void played(GameListBean... games) {
        // Stores the played games as one JSON array under the preference key the cache reads,
        // keeping the argument order. apply updates the in-memory preferences at once, so the
        // refresh that follows already sees them.
        GameCache.getInstance().prefs.edit().putString("my_game_live_preset_data", new Gson().toJson(List.of(games))).apply();
    }

    @Test
    public void theGameTabPutsMyGameFirst() {
        GameFragment tab = openGameTab();
        // Waits for the remote config and the first load to finish, so the refresh below is not
        // overtaken by the tab's initial request.
        waitFor(() -> RemoteConfigManager.instance.configItem != null && count(tab.recyclerView) > 0);
        // The ids and links here only need to round-trip through the stored JSON; none of these
        // games is actually played.
        played(new GameListBean(-100, "Bubble Pop", null, "x"), new GameListBean(411, "Space Run", null, "y"));
        tab.onRefresh();
        // Three rows means the My Game row plus the server's two categories. The first row is
        // expected to hold three games although only two were stored, so the wait checks for four
        // texts rather than three.
        waitFor(() -> count(tab.recyclerView) == 3 && texts(row(tab.recyclerView, 0)).size() == 4);
        assertEquals(List.of("My Game", "Bubble Pop", "Jelly Jump", "Space Run"), texts(row(tab.recyclerView, 0)));
        assertEquals(List.of("Puzzle", "Block Fit", "Color Sort", "Word Link"), texts(row(tab.recyclerView, 1)));
    }

    /** The titles of the last two rows: the server's categories. */
    private static List<String> serverRows(RecyclerView list) {
        // Relies on at least two rows; both callers wait for a count of at least 2 before calling
        // this.
        int last = count(list) - 1;
        return List.of(texts(row(list, last - 1)).get(0), texts(row(list, last)).get(0));
    }

    @Test
    public void withTheServerDownTheLastListShowsOrTheFailLayout() {
        // The server is stopped before the activity is built, so the tab's very first request
        // fails.
        serverDown();
        GameFragment first = openGameTab();
        waitFor(() -> first.failLayout.getVisibility() == View.VISIBLE);
        // After the server is back up, tapping reload must hide the fail layout and fill the list
        // without the activity being rebuilt.
        testserver.TestServer.ensureUp();
        first.getView().findViewById(R.id.tv_reload).performClick();
        waitFor(() -> first.failLayout.getVisibility() == View.GONE && count(first.recyclerView) >= 2);
        assertEquals(List.of("Puzzle", "Arcade"), serverRows(first.recyclerView));

        // A second activity built with the server down again is still expected to show the same
        // two categories, taken from the earlier successful load.
        serverDown();
        GameFragment offline = openGameTab();
        waitFor(() -> count(offline.recyclerView) >= 2);
        assertEquals(List.of("Puzzle", "Arcade"), serverRows(offline.recyclerView));
    }

    @Test
    public void aCategoryOpensItsGridWhichReloadsOrKeepsItsOwnGames() {
        GameFragment tab = openGameTab();
        waitFor(() -> count(tab.recyclerView) >= 2);
        // count - 2 is the Puzzle row, the same position serverRows reads first.
        View puzzle = row(tab.recyclerView, tab.recyclerView.getAdapter().getItemCount() - 2);
        puzzle.findViewById(R.id.tv_cate_name).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), grid.getComponent().getClassName());
        GameListActivity screen = Robolectric.buildActivity(GameListActivity.class, grid).setup().get();
        waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
        // The grid built from that intent is expected to show the three Puzzle games from the
        // server.
        assertEquals(3, count(screen.gameList));

        // Category id 99 is one the server does not serve. The grid is therefore expected to show
        // the bean's own single game rather than reloading.
        GameBean unknown = new GameBean("Other", "game", 99, null, List.of(new GameListBean(900, "Solo", null, "z")));
        Intent own = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("game_item", unknown);
        GameListActivity other = Robolectric.buildActivity(GameListActivity.class, own).setup().get();
        waitFor(() -> other.loadingLayout.getVisibility() == View.GONE);
        assertEquals(1, count(other.gameList));
    }

    private static GameActivity play(GameListBean game) {
        // Builds the intent with MY_GAME set to false and the game under GAME_KEY, then runs
        // setup, which records the game as played.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("GAME_KEY", game).putExtra("MY_GAME", false);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @Test
    public void aGamePlaysItsLinkAndIsRecordedOnceNewestFirst() {
        // This link points at a file on the test server, and the assertion below compares it with
        // the URL the web view loaded.
        GameListBean blocks = new GameListBean(401, "Block Fit", null, testserver.TestServer.url() + "files/game.html");
        GameActivity screen = play(blocks);
        assertEquals(blocks.getLink(), shadowOf(screen.webView).getLastLoadedUrl());
        play(new GameListBean(402, "Color Sort", null, "b"));
        play(new GameListBean(403, "Word Link", null, "c"));
        // Playing Block Fit again moves it to the front instead of adding a second entry. The
        // recent list is therefore expected to read 401, 403, 402.
        play(blocks);
        List<GameListBean> recent = GameCache.getInstance().getMyGames();
        assertEquals(List.of(401, 403, 402), List.of(recent.get(0).getId(), recent.get(1).getId(), recent.get(2).getId()));
    }

    @Test
    public void aGameScreenWithoutAGameOpensAndLeavesNoReceiverBehind() {
        // The intent carries no GAME_KEY extra; building and then destroying the activity must not
        // throw.
        Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)).setup().destroy();
        Intent vip = new Intent("com.parallax4d.live.VIP_BROADCAST_ACTION");
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches
        // the action. A false result shows the destroyed activity left no receiver registered for
        // this action.
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(vip));
    }

    @Test
    public void theFirstVisitPushesAGameWhoseButtonPlaysIt() {
        GameFragment tab = openGameTab();
        // Turning the pager to page 4 is the first visit that triggers the pushed-game dialog.
        main.viewPager.setCurrentItem(4);
        waitFor(() -> tab.dialog.isShowing());
        assertEquals("Color Sort", tab.dialog.nameText.getText().toString());
        // The flag is read with a default of true, so false proves that showing the push wrote it.
        assertFalse(GameCache.getInstance().prefs.getBoolean("game_first_push", true));
        tab.dialog.findViewById(R.id.tv_setting).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // 402 is Color Sort's id, so the dialog's button launches the game the dialog named.
        assertEquals(402, ((GameListBean) game.getParcelableExtra("GAME_KEY")).getId());
        assertFalse(tab.dialog.isShowing());
    }

    @Test
    public void anEmptyAnswerPushesNothingAndAGameAlreadyPushedIsSkipped() {
        GameFragment tab = openGameTab();
        // An empty answer must leave the dialog closed. Idling the looper runs any work the
        // callback posted before the check.
        new GamePushCallback(tab).onResponse(List.of());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab.dialog.isShowing());
        // Marks 402 and 405 as already pushed, stored in the same JSON-array form the callback
        // writes back.
        GameCache.getInstance().prefs.edit().putString("game_push_key", "[402,405]").apply();
        new GamePushCallback(tab).onResponse(List.of(new GameListBean(402, "Color Sort", null, "a"),
                new GameListBean(405, "Tile Match", null, "c"), new GameListBean(411, "Space Run", null, "b")));
        shadowOf(Looper.getMainLooper()).idle();
        // 402 and 405 are skipped, so 411 is the first game not yet pushed and becomes the tab's
        // game. Its id is then appended to the stored list.
        assertEquals(411, tab.gameListBean.getId());
        assertEquals("[402,405,411]", GameCache.getInstance().prefs.getString("game_push_key", null));
    }
}
