/*
 * Asks the user for a star rating and, for low ratings, collects an email and a suggestion
 * instead. In onCreate the star bar, close icon, rate-now view and submit button each get a
 * listener, and the back key is handled by onBackPressed. Those handlers drive updateForRating,
 * openStore and resetAndDismiss through the public fields here. Ratings above three keep the
 * rating layout and lead to the store; ratings of three or less show the feedback form.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public class RatingDialog extends BaseDialog {
    public ImageView handImage;
    public TextView titleText;
    public TextView contentText;
    public ImageView closeImage;
    public AppCompatRatingBar ratingBar;
    public EditText emailInput;
    public EditText suggestionInput;
    public Button submitButton;
    /**
     * Used by this dialog and its listeners for string lookups and toasts; the view fields above
     * stay null until onCreate, so the methods below need the dialog to have been created.
     */
    public Activity activity;

    public RatingDialog(Activity activity) {
        super(activity, R.style.dialog_soft_input);
        this.activity = activity;
    }

    public void resetAndDismiss() {
        ratingBar.setRating(0.0f);
        // Restoring the above-three layout makes the next showing start on the stars again; this
        // also logs rate_us_page_show on every reset.
        updateForRating(5.0f);
        this.dismiss();
    }

    public void updateForRating(float rating) {
        // Example: 4.0 shows the stars and hides the form, while 3.0 or lower hides the stars and
        // shows the email, suggestion and submit views.
        if (rating > 3.0f) {
            titleText.setText(activity.getResources().getString(R.string.rating_dialog_title1));
            contentText.setText(activity.getResources().getString(R.string.rating_dialog_content));
            emailInput.setVisibility(View.GONE);
            suggestionInput.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            handImage.setVisibility(View.VISIBLE);
            EventTracker.getInstance().logEvent("rate_us_page_show");
        } else {
            titleText.setText(activity.getResources().getString(R.string.rating_dialog_title2));
            contentText.setText(activity.getResources().getString(R.string.rating_dialog_feedback));
            emailInput.setVisibility(View.VISIBLE);
            suggestionInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            handImage.setVisibility(View.GONE);
            EventTracker.getInstance().logEvent("feed_back_page_show");
        }
    }

    public void openStore(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The preference is written and the dialog dismissed before startActivity, so both
            // have already happened even when no app can open the link and the exception is
            // caught.
            AppPrefs.getInstance().prefs.edit().putBoolean("RATING_VALUE", true).apply();
            resetAndDismiss();
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        resetAndDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.tv_star_5).setOnClickListener(new RateNowClickListener(this));
        closeImage = findViewById(R.id.iv_close);
        handImage = findViewById(R.id.iv_hand);
        ratingBar = findViewById(R.id.ratingBar);
        emailInput = findViewById(R.id.et_email);
        suggestionInput = findViewById(R.id.et_suggestion);
        submitButton = findViewById(R.id.btn_submit);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));

        closeImage.setOnClickListener(new RatingCloseClickListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
