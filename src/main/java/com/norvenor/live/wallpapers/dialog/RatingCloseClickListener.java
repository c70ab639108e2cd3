/*
 * Close icon handler for the rating dialog: it clears the stars, restores the rating layout and
 * dismisses the dialog.
 */
package com.norvenor.live.wallpapers.dialog;

import android.view.View;

public final class RatingCloseClickListener implements View.OnClickListener {
    private final RatingDialog dialog;

    public RatingCloseClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.resetAndDismiss();
    }
}
