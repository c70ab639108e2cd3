/*
 * Shared click listener that does nothing. Attaching it makes a view clickable and consumes its
 * taps without any action.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // no op
    }
}
