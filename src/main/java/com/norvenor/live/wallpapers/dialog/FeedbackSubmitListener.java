/*
 * Handles the feedback form's submit tap. It first checks that both email and suggestion are
 * filled in. It then gathers app, device and locale details together with those two entries into
 * one ordered map, posts the map through the shared Retrofit request and hands the result to a
 * FeedbackCallback built on the same dialog. It reads the dialog's public views and activity
 * directly, so the dialog must already have run onCreate.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import ad.mobo.base.MoboUtils;

import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class FeedbackSubmitListener implements View.OnClickListener {
    private final RatingDialog dialog;

    public FeedbackSubmitListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String email = dialog.emailInput.getText().toString();
        String suggestion = dialog.suggestionInput.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so an entry made of spaces
        // passes this check.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(suggestion)) {
            Toast.makeText(dialog.activity, "Email and Suggestions are all need to fill in", Toast.LENGTH_SHORT).show();
        } else {
            EventTracker.getInstance().logEvent("feed_back_page_submit_click");
            // The button is disabled before the request is queued so repeated taps cannot send the
            // form twice; nothing in this method turns it back on.
            dialog.submitButton.setEnabled(false);
            // LinkedHashMap keeps the keys in the order they are put.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("pkgname", dialog.getContext().getPackageName());
            map.put("version", MoboUtils.getPackageInfo(dialog.getContext()).versionName);
            map.put("vercode", String.valueOf(MoboUtils.getPackageInfo(dialog.getContext()).versionCode));
            String did = MoboUtils.getDeviceId(dialog.getContext());
            // The raw device id is not sent; only the value returned by MoboUtils.md5 goes into
            // the map.
            map.put("did", MoboUtils.md5(did));
            map.put("deviceModel", Build.MODEL);
            map.put("os", Build.VERSION.RELEASE);
            map.put("language", Locale.getDefault().getLanguage());
            map.put("country", Locale.getDefault().getCountry());
            Context applicationContext = dialog.getContext();
            String channel;
            // Channel id comes from the manifest meta-data, empty when missing
            try {
                // GET_META_DATA is needed for metaData to be filled.
                ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                        .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        // If the key is absent, get returns null and toString throws, which the
                        // catch below turns into an empty channel.
                        channel = metaData.get("CYOU_CHANNEL").toString();
                        if (channel == null) {
                            channel = "";
                        }
                    } else {
                        channel = "";
                    }
                } else {
                    channel = "";
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                channel = "";
            }
            map.put("channelId", channel);
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            map.put("resolution", String.valueOf(metrics.heightPixels));
            map.put("cpu", Build.BOARD);
            map.put("email", email);
            map.put("message", suggestion);
            // enqueue runs the call asynchronously, so onClick returns before any response
            // arrives.
            RetrofitNetwork.INSTANCE.getRequest().postFeedBack(map).enqueue(new FeedbackCallback(dialog));
        }
    }
}
