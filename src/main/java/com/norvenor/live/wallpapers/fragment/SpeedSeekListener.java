/*
 * Saves the motion speed chosen on the settings seek bar under "moving_speed", mirrors it in the
 * fragment's label, and logs an event when a drag ends.
 */
package com.norvenor.live.wallpapers.fragment;

import android.widget.SeekBar;

import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingFragment fragment;

    public SpeedSeekListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Changes made in code report fromUser false and are neither saved nor shown. The
        // fragment's prefs must already be set, which happens before this listener is attached.
        if (fromUser) {
            fragment.prefs.prefs.edit().putInt("moving_speed", progress).apply();
            fragment.speedValueText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventTracker.getInstance().logEvent("setting_page_vertical_click");
    }
}
