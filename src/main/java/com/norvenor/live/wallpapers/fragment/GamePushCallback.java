/*
 * Handles the pushed-game list that GameFragment.setUserVisibleHint requests. It compares the
 * games with ids stored as JSON under game_push_key. It then posts UI updates through
 * GameFragment.dispatchUiUpdate, passing the list, the stored ids and an index. A failure is only
 * logged.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.GameListTypeToken;

import java.util.ArrayList;
import java.util.List;

public class GamePushCallback extends ListCallback<GameListBean> {
    public final GameFragment fragment;

    public GamePushCallback(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t) {
        Log.d("GameFragment", "fetchData onFailure");
    }

    @Override
    public void onResponse(List<GameListBean> games) {
        // A null or empty list is ignored: there is no game to push.
        if (games == null || games.isEmpty()) {
            return;
        }
        GameCache cache = GameCache.getInstance();
        // The stored JSON is parsed into a List<Integer> using the type from GameListTypeToken; a
        // missing key makes Gson return null.
        List<Integer> pushGames = new Gson().fromJson(cache.prefs.getString("game_push_key", null), new GameListTypeToken(cache).getType());
        if (pushGames == null) {
            // With nothing stored, a single update is posted for index 0 with an empty id list.
            pushGames = new ArrayList<>();
            GameFragment.dispatchUiUpdate(fragment, games, pushGames, 0);
        } else {
            // For each game whose id is not stored yet, one update is posted at its index.
            for (int i = 0; i < games.size(); i++) {
                int id = games.get(i).getId();
                if (!pushGames.contains(id)) {
                    GameFragment.dispatchUiUpdate(fragment, games, pushGames, i);
                }
            }
            // If the fragment has no gameListBean and ids were stored, the list is cleared and one
            // more update is posted at index 0. Every posted task shares this same list object, so
            // the clear also affects any task that has not yet read it.
            if (fragment.gameListBean == null && pushGames.size() != 0) {
                pushGames.clear();
                GameFragment.dispatchUiUpdate(fragment, games, pushGames, 0);
            }
        }
    }
}
