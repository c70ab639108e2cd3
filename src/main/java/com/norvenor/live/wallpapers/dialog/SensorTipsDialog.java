/*
 * Shows the dialog_sensor_tips layout on BaseDialog's title-less, transparent window, and its
 * confirm view dismisses it.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Context;
import android.os.Bundle;

import com.depth.visual.wallpaper4d.R;

/**
 * Explains that the 3D effect follows the phone's rotation sensor; its button closes it.
 */
public class SensorTipsDialog extends BaseDialog {

    public TipsListener listener;

    public interface TipsListener {
    }

    public SensorTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sensor_tips);
        // findViewById finds the view only after setContentView, so this line must come after it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
