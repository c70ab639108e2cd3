/*
 * Receives the result of a feedback request and updates the views of the RatingDialog it was built
 * with. On success it toasts a thank-you, clears both inputs, re-enables submit and calls
 * resetAndDismiss. On failure it only toasts and re-enables submit, so the typed text stays.
 */
package com.norvenor.live.wallpapers.dialog;

import android.widget.Toast;

import com.depth.visual.wallpaper4d.R;
import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.CommonCallback;

/**
 * A sent feedback thanks the user and closes the form; a failed one lets the user submit again.
 */
public class FeedbackCallback extends CommonCallback<JsonElement> {
    public final RatingDialog dialog;

    public FeedbackCallback(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JsonElement result) {
        Toast.makeText(dialog.activity, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
        dialog.emailInput.setText("");
        dialog.suggestionInput.setText("");
        dialog.submitButton.setEnabled(true);
        dialog.resetAndDismiss();
    }

    @Override
    public void onFailure(Throwable t, boolean requestFailed) {
        Toast.makeText(dialog.activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        dialog.submitButton.setEnabled(true);
    }
}
