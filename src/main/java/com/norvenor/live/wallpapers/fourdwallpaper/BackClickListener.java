/*
 * Forwards a click to the game list activity's onBackPressed, so the tapped view acts like the
 * system back key.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final GameListActivity activity;

    public BackClickListener(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
