/*
 * Holds a GameFragment reference so that it can serve as the GameGuideListener of a
 * GamePushDialog.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.dialog.GamePushDialog;

public final class GameGuideDialogCallback implements GamePushDialog.GameGuideListener {
    public final GameFragment fragment;

    public GameGuideDialogCallback(GameFragment gameFragment) {
        fragment = gameFragment;
    }
}
