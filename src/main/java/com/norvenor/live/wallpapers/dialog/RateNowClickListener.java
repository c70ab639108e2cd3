/*
 * Sends a tap on the rating dialog's tv_star_5 view to RatingDialog.openStore with the rating_url
 * string, which records the rating and closes the dialog.
 */
package com.norvenor.live.wallpapers.dialog;

import android.view.View;

import com.depth.visual.wallpaper4d.R;

public final class RateNowClickListener implements View.OnClickListener {
    private final RatingDialog dialog;

    public RateNowClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.openStore(dialog.activity, dialog.activity.getString(R.string.rating_url));
    }
}
