/*
 * Runnable that pushes one game to the user through the fragment's GamePushDialog. It takes the
 * game at the given index, stores it as the fragment's current game, shows the dialog, and fills
 * the dialog's image and name. It then records the game as pushed: the id is appended to the
 * shared pushedIds list, and the whole list is saved as JSON.
 */
package com.norvenor.live.wallpapers.fragment;

import com.bumptech.glide.Glide;
import com.depth.visual.wallpaper4d.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.dialog.GamePushDialog;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.List;

public final class GameGuideShowTask implements Runnable {
    public final GameFragment fragment;
    public final List<GameListBean> games;
    public final int index;
    public final List<Integer> pushedIds;

    public GameGuideShowTask(GameFragment gameFragment, List<GameListBean> games, int index, List<Integer> pushedIds) {
        this.fragment = gameFragment;
        this.games = games;
        this.index = index;
        this.pushedIds = pushedIds;
    }

    @Override
    public final void run() {
        // The index must be within games, and fragment.dialog must already exist before run is
        // called.
        fragment.gameListBean = games.get(index);
        fragment.dialog.show();
        EventTracker.getInstance().logEvent("game_guide_page_show");
        GamePushDialog dialog = fragment.dialog;
        String thumbnail = fragment.gameListBean.getThumbnail();
        String name = fragment.gameListBean.getName();
        // If the thumbnail fails to load, Glide shows the error drawable.
        Glide.with(dialog.getContext()).load(thumbnail).error(R.drawable.ic_image_load_fail).into(dialog.gameImage);
        dialog.nameText.setText(name);
        // pushedIds is the caller's list, so the caller also sees the added id. The full list, not
        // just this id, is written as JSON under "game_push_key".
        pushedIds.add(fragment.gameListBean.getId());
        GameCache.getInstance().prefs.edit().putString("game_push_key", new Gson().toJson(pushedIds)).apply();
        // Clearing "game_first_push" marks that at least one push has now happened.
        GameCache.getInstance().prefs.edit().putBoolean("game_first_push", false).apply();
    }
}
