/*
 * Shows a dialog with a game picture and name. Its close icon and the back key both just dismiss
 * it, and its action button is handled by GameGuideClickListener.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.ui.RoundedImageView;

public class GamePushDialog extends BaseDialog {
    public RoundedImageView gameImage;
    public TextView nameText;
    /**
     * Must be set before the action button is tapped, because the click handler casts it to
     * GameGuideDialogCallback; this interface itself declares no methods.
     */
    public GameGuideListener listener;

    public interface GameGuideListener {
    }

    public GamePushDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_push);
        findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));
        gameImage = findViewById(R.id.iv_game_push);
        nameText = findViewById(R.id.tv_name);
        findViewById(R.id.tv_setting).setOnClickListener(new GameGuideClickListener(this));
    }
}
