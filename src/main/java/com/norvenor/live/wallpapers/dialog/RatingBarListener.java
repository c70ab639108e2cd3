/*
 * Reacts to the user moving the rating bar: it switches the dialog between the rating and feedback
 * layouts, sends ratings above three to the store and logs one event per whole-star value.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Activity;
import android.widget.RatingBar;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    private final RatingDialog dialog;

    public RatingBarListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only user changes count, so the setRating(0) call in resetAndDismiss does not loop back
        // here.
        if (fromUser) {
            dialog.updateForRating(rating);
            // High ratings are sent to the store page
            if (rating > 3.0F) {
                Activity activity = dialog.activity;
                dialog.openStore(activity, activity.getString(R.string.rating_url));
            }
            // These are exact float matches: a value such as 2.5, if the bar allows half steps,
            // logs no event.
            if (rating == 1.0F) {
                EventTracker.getInstance().logEvent("rate_us_page_one_click");
            } else if (rating == 2.0F) {
                EventTracker.getInstance().logEvent("rate_us_page_two_click");
            } else if (rating == 3.0F) {
                EventTracker.getInstance().logEvent("rate_us_page_three_click");
            } else if (rating == 4.0F) {
                EventTracker.getInstance().logEvent("rate_us_page_four_click");
            } else if (rating == 5.0F) {
                EventTracker.getInstance().logEvent("rate_us_page_five_click");
            }
        }
    }
}
