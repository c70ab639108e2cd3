/*
 * Handles the game push dialog's action button: it opens the fragment's current game in
 * GameActivity when there is one, logs the click and closes the dialog.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.GameGuideDialogCallback;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class GameGuideClickListener implements View.OnClickListener {
    private final GamePushDialog dialog;

    public GameGuideClickListener(GamePushDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's listener must be a GameGuideDialogCallback, otherwise this cast throws
        // ClassCastException.
        GameFragment fragment = ((GameGuideDialogCallback) dialog.listener).fragment;
        GameListBean game = fragment.gameListBean;
        // Open the pushed game, if the fragment has one to show
        if (game != null) {
            Intent intent = new Intent(fragment.getContext(), GameActivity.class);
            intent.putExtra("GAME_KEY", game);
            intent.putExtra("MY_GAME", false);
            // The fragment's onActivityResult receives the result under request code 8.
            fragment.startActivityForResult(intent, 8);
        }
        // Logging and dismissal happen whether or not a game was opened.
        EventTracker.getInstance().logEvent("game_guide_page_click");
        dialog.dismiss();
    }
}
