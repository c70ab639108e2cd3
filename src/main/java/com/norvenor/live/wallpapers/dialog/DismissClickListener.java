/*
 * Click handler that closes the game push dialog it was built with; that dialog attaches it to its
 * close icon.
 */
package com.norvenor.live.wallpapers.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    private final GamePushDialog dialog;

    public DismissClickListener(GamePushDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
