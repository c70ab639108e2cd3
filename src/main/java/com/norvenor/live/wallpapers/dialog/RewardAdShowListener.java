/*
 * Registers the dialog's reward video listener as the shared AdConfig listener each time the
 * dialog is shown; RewardedAdDialog clears that field again on the close icon, the back key or ad
 * close.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.DialogInterface;

import com.norvenor.live.wallpapers.constants.AdConfig;

public final class RewardAdShowListener implements DialogInterface.OnShowListener {
    private final RewardedAdDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // While shown, the dialog receives the shared reward ad callbacks
        AdConfig.getInstance().rewardVideoListener = dialog.rewardListener;
    }

    public RewardAdShowListener(RewardedAdDialog dialog) {
        this.dialog = dialog;
    }
}
