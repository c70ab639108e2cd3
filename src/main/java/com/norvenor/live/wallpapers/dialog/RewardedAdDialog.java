/*
 * Prompts the user to watch a rewarded video that unlocks a wallpaper or camera item, using the ad
 * held in the AdConfig singleton. Each show installs rewardListener as AdConfig's shared listener,
 * which forwards rewards and ad closes to RewardCallback. Tapping confirm shows the ad at once if
 * it is ready. Otherwise the button is disabled as a waiting flag: the load callback then shows
 * the ad by itself, while the failure callback turns the button into a reload. The close icon,
 * back key and ad close each clear the shared listener, and most steps log events chosen by
 * wallpaperType.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public class RewardedAdDialog extends BaseDialog implements View.OnClickListener {

    public Activity activity;
    /**
     * Set when an ad load fails and never reset here, so every later confirm tap while no ad is
     * ready also calls AdConfig.preload.
     */
    public boolean loadFailed;
    /**
     * Text for infoText; onCreate applies it, so a value set before the first show appears once
     * the layout exists.
     */
    public String message;
    public RewardCallback rewardCallback;
    /**
     * Null unless showWithItem was used; it selects the extra item click events in onClick.
     */
    public String itemType;
    /**
     * Must not be null, since equals is called on it; "3d", "4k", "lighting", "clock" and, for
     * rewards only, "camera" pick specific events, and any other value logs only the shared ones.
     */
    public String wallpaperType;
    public BackPressCallback backCallback;
    public ImageView iconImage;
    public TextView confirmButton;
    /**
     * Invoked only by the close icon, not by the back key, which uses backCallback instead.
     */
    public CancelCallback cancelCallback;
    public TextView infoText;

    public interface RewardCallback {
        void onRewarded();

        void onClosed();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface BackPressCallback {
        void onBackPressed();
    }

    /**
     * Registered in AdConfig by RewardAdShowListener; it can keep receiving calls after this
     * dialog is dismissed, such as the reward for an ad shown from onClick.
     */
    public ATRewardVideoListener rewardListener;

    public RewardedAdDialog(@NonNull Activity activity, String wallpaperType) {
        super(activity);
        this.loadFailed = false;
        this.activity = activity;
        this.message = activity.getString(R.string.add_this_wallpaper_to_phone);
        this.wallpaperType = wallpaperType;
        setOnShowListener(new RewardAdShowListener(this));
        this.rewardListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo aTAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo aTAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo aTAdInfo) {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                loadFailed = true;
                if (isShowing()) {
                    // A missing or disabled confirm button means the user is waiting on a load, so
                    // only then is the failure shown and the button re-enabled as reload;
                    // otherwise loadFailed alone makes the next tap retry.
                    if (confirmButton == null || !confirmButton.isEnabled()) {
                        setInfoText(R.string.ads_load_failed_please_check_net_setting);
                        setConfirmText(R.string.reload);
                        setConfirmEnabled(true);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo aTAdInfo) {
                // The callback is skipped once the activity is finishing, and any exception it
                // throws is swallowed rather than propagated into the ad SDK's call.
                if (rewardCallback != null && !activity.isFinishing()) {
                    try {
                        rewardCallback.onClosed();
                    } catch (Throwable unused) {
                    }
                }
                // Cleared after every ad close so this dialog stops receiving ad events until it
                // is shown again.
                AdConfig.getInstance().rewardVideoListener = null;
            }

            @Override
            public void onReward(ATAdInfo aTAdInfo) {
                if (rewardCallback != null && !activity.isFinishing()) {
                    try {
                        rewardCallback.onRewarded();
                    } catch (Throwable unused) {
                    }
                }
                if (activity != null) {
                    AdEventTracker.getInstance().logUnlockEvent(activity.getString(R.string.fb_unlock_event_decription));
                }
                // Example: wallpaperType "camera" logs camera_rewards_ads_complete here, while an
                // unknown type logs no type event.
                if (wallpaperType.equals("3d")) {
                    EventTracker.getInstance().logEvent("wallpaper3d_reward_ads_complete");
                } else if (wallpaperType.equals("4k")) {
                    EventTracker.getInstance().logEvent("wallpaper4k_reward_ads_complete");
                } else if (wallpaperType.equals("lighting")) {
                    EventTracker.getInstance().logEvent("wallpaperlive_reward_ads_complete");
                } else if (wallpaperType.equals("camera")) {
                    EventTracker.getInstance().logEvent("camera_rewards_ads_complete");
                } else if (wallpaperType.equals("clock")) {
                    EventTracker.getInstance().logEvent("clock_reward_earn");
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo aTAdInfo) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // A load that finishes after the dialog has closed is ignored here.
                if (!isShowing()) {
                    return;
                }
                // Show the ad right away if the user is already waiting for it
                if ((confirmButton == null || !confirmButton.isEnabled()) && activity != null && !activity.isFinishing()) {
                    ATRewardVideoAd rewardVideoAd = AdConfig.getInstance().rewardVideoAd;
                    if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                        rewardVideoAd.show(activity);
                        EventTracker.getInstance().logEvent("video_unlock_reward_ad_show");
                        EventTracker.getInstance().logEvent("reward_ad_show");
                        trackGetItShow();
                        try {
                            // Any exception from dismiss is swallowed after the ad has been
                            // started.
                            dismiss();
                        } catch (Throwable unused) {
                        }
                    }
                }
            }
        };
    }

    /**
     * These setters ignore calls made before onCreate, while the views are still null.
     */
    public void setConfirmEnabled(boolean enabled) {
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(enabled);
        }
    }

    public void setConfirmText(@StringRes int textId) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(textId);
        }
    }

    public void setConfirmBackground(@DrawableRes int background) {
        if (this.confirmButton != null) {
            this.confirmButton.setBackgroundResource(background);
        }
    }

    public void setInfoText(@StringRes int textId) {
        if (this.infoText != null) {
            // message changes only when infoText exists, so before onCreate this call leaves both
            // untouched.
            this.message = this.infoText.getContext().getString(textId);
            this.infoText.setText(this.message);
        }
    }

    public void setIconBackground(@DrawableRes int background) {
        if (iconImage != null) {
            iconImage.setBackgroundResource(background);
        }
    }
    /**
     * On a first show confirmButton is still null, so the text and enabled calls below do nothing
     * and the layout's own values apply; the message still appears because onCreate reads it.
     */
    public void showNormal(String message) {
        if (activity != null) {
            AdEventTracker.getInstance().logContentEvent(activity.getString(R.string.fb_content_event_decription));
        }
        EventTracker.getInstance().logEvent("incentive_ads_page_normal_show");
        EventTracker.getInstance().logEvent("all_popup_show");
        this.message = message;
        if (this.infoText != null) {
            this.infoText.setText(this.message);
        }
        setConfirmText(R.string.get_it);
        setConfirmEnabled(true);
        super.show();
    }
    public void showWithItem(String message, String type) {
        // Showing first runs onCreate, so the views exist before the item-specific setters below.
        super.show();
        this.itemType = type;
        if (activity != null) {
            AdEventTracker.getInstance().logContentEvent(activity.getString(R.string.fb_content_event_decription));
        }
        EventTracker.getInstance().logEvent("incentive_ads_page_normal_show");
        EventTracker.getInstance().logEvent("all_popup_show");
        // type must not be null; the two camera item types replace the passed message with the
        // unlock text, and any other type uses the message as given.
        if (type.equals("item_transparent")) {
            setIconBackground(R.drawable.ic_bg_camera_back);
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);
            setConfirmBackground(R.drawable.dialog_confirm_selector);
        } else if (type.equals("item_mirror")) {
            setIconBackground(R.drawable.ic_bg_camera_fronts);
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);
            setConfirmBackground(R.drawable.dialog_confirm_selector);
        } else {
            this.message = message;
            if (this.infoText != null) {
                this.infoText.setText(this.message);
            }
            setConfirmText(R.string.get_it);
            setIconBackground(R.drawable.bg_prompt_header);
            setConfirmBackground(R.drawable.dialog_confirm_selector);
        }
        setConfirmEnabled(true);
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    public final void trackGetItShow() {
        // Logs at most one type event; "camera" and unknown types log none.
        if (this.wallpaperType.equals("3d")) {
            EventTracker.getInstance().logEvent("three_d_getit_show");
            return;
        }
        if (this.wallpaperType.equals("4k")) {
            EventTracker.getInstance().logEvent("fourk_getit_show");
        } else if (this.wallpaperType.equals("lighting")) {
            EventTracker.getInstance().logEvent("live_getit_show");
        } else if (this.wallpaperType.equals("clock")) {
            EventTracker.getInstance().logEvent("clock_getit_show");
        }
    }

    public final void trackCloseClick() {
        EventTracker.getInstance().logEvent("all_popup_close_click");
        if (this.wallpaperType.equals("3d")) {
            EventTracker.getInstance().logEvent("three_d_popup_close_click");
            return;
        }
        if (this.wallpaperType.equals("4k")) {
            EventTracker.getInstance().logEvent("fourk_popup_close_click");
        } else if (this.wallpaperType.equals("lighting")) {
            EventTracker.getInstance().logEvent("live_popup_close_click");
        } else if (this.wallpaperType.equals("clock")) {
            EventTracker.getInstance().logEvent("clock_popup_close_click");
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog if it is cancelable, before the callback and
        // listener cleanup run.
        super.onBackPressed();
        if (this.backCallback != null) {
            this.backCallback.onBackPressed();
        }
        // Clearing the shared listener stops later ad events from reaching this dialog.
        AdConfig.getInstance().rewardVideoListener = null;
        trackCloseClick();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close icon and the confirm button route here; the close handling comes after
        // this block.
        if (id != R.id.iv_close) {
            if (id != R.id.tv_confirm) {
                return;
            }
            EventTracker.getInstance().logEvent("all_getit_click");
            if (this.wallpaperType.equals("3d")) {
                EventTracker.getInstance().logEvent("three_d_getit_click");
            } else if (this.wallpaperType.equals("4k")) {
                EventTracker.getInstance().logEvent("fourk_getit_click");
            } else if (this.wallpaperType.equals("lighting")) {
                EventTracker.getInstance().logEvent("live_getit_click");
            } else if (this.wallpaperType.equals("clock")) {
                EventTracker.getInstance().logEvent("clock_getit_click");
            }
            ATRewardVideoAd rewardVideoAd = AdConfig.getInstance().rewardVideoAd;
            // Ready means AdConfig holds a loaded ad; with no activity the ad is not shown, but
            // the dialog is still dismissed.
            boolean adReady = rewardVideoAd != null && rewardVideoAd.isAdReady();
            if (adReady) {
                if (this.activity != null) {
                    rewardVideoAd.show(this.activity);
                    EventTracker.getInstance().logEvent("video_unlock_reward_ad_show");
                }
                trackGetItShow();
                // The shared listener stays registered, so the reward and close callbacks of the
                // shown ad still reach this dialog.
                dismiss();
            } else {
                // Not ready yet: wait for the load callback, retrying after an earlier failure
                setConfirmText(R.string.ads_is_loading);
                // The disabled state is what onRewardedVideoAdLoaded and onRewardedVideoAdFailed
                // check to know that the user is waiting.
                setConfirmEnabled(false);
                if (this.loadFailed) {
                    AdConfig.getInstance().preload();
                    EventTracker.getInstance().logEvent("incentive_ads_page_loading_fail_click");
                } else {
                    EventTracker.getInstance().logEvent("incentive_ads_page_normal_click");
                }
            }
            // Item events are logged whether or not the ad was ready.
            if (this.itemType == null) {
                return;
            }
            if (this.itemType.equals("item_transparent")) {
                EventTracker.getInstance().logEvent("transparent_ads_page_click");
                AdEventTracker.getInstance().logEvent("transparent_ads_page_click");
            } else if (this.itemType.equals("item_mirror")) {
                EventTracker.getInstance().logEvent("mirror_ads_page_click");
                AdEventTracker.getInstance().logEvent("mirror_ads_page_click");
            }
            return;
        }
        // Unlike the back key, the close icon does not call backCallback; it notifies
        // cancelCallback instead.
        dismiss();
        if (this.cancelCallback != null) {
            this.cancelCallback.onCancel();
        }
        trackCloseClick();
        AdConfig.getInstance().rewardVideoListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewarded_ad);
        this.iconImage = findViewById(R.id.iv_image);
        this.infoText = findViewById(R.id.tv_info);
        this.confirmButton = findViewById(R.id.tv_confirm);
        // Both the confirm button and the close icon use this dialog as their click handler, and
        // onClick tells them apart by view id.
        this.confirmButton.setOnClickListener(this);
        this.infoText.setText(this.message);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }
}
