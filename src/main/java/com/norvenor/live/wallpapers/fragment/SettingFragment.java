/*
 * Settings screen that restores the range and speed seek bars from shared preferences, opens the
 * privacy link or rating dialog on click, and manages one native ad. loadNativeAd builds the
 * loader with size extras and requests an ad after five seconds. When the fragment becomes
 * visible, setUserVisibleHint shows a ready ad or requests one and sets pendingAdShow, so
 * onNativeAdLoaded shows it once it arrives. showNativeAd renders into one reused ad view and at
 * once requests the next ad. Pause, resume and destroy are forwarded to the ad currently held.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.mobo.base.MoboUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.depth.visual.wallpaper4d.R;
import com.norvenor.live.wallpapers.constants.AppConstants;
import com.norvenor.live.wallpapers.constants.NativeAdParams;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.HashMap;
import java.util.TimerTask;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    public SeekBar rangeSeekBar;
    public SeekBar speedSeekBar;
    public TextView rangeValueText;
    public TextView speedValueText;
    public TextView versionText;
    public TextView privacyText;

    public FrameLayout adContainer; // 添加广告容器
    public FrameLayout ratingLayout;

    /**
     * Created in loadNativeAd only when ads are on, so code that uses it checks adParams first.
     */
    public ATNative adLoader;
    public ATNativeAdView adView;
    public NativeAdParams adParams;

    /**
     * Built once in onActivityCreated and handed to the ad parameters as the ad's close control.
     */
    public ImageView closeButton;

    /**
     * The ad currently rendered. It is destroyed when replaced, when its close button is clicked,
     * and in onDestroy.
     */
    public NativeAd nativeAd;

    /**
     * Set only when the fragment became visible before an ad was ready. The next successful load
     * then shows the ad and clears the flag.
     */
    public boolean pendingAdShow = false;

    /**
     * 90% of the screen width in pixels, computed in loadNativeAd and used for both the requested
     * ad size and the ad view's layout width.
     */
    public int adWidth;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventTracker.getInstance().logEvent("setting_page_show");
        Bundle b = getArguments();
        if (b != null) {
            b.getBoolean("is_vip_user");
        }
        // These lookups need the layout already inflated by onCreateView.
        rangeSeekBar = findView(R.id.sb_range);
        speedSeekBar = findView(R.id.sb_speed);
        rangeValueText = findView(R.id.tv_range);
        speedValueText = findView(R.id.tv_speed);
        versionText = findView(R.id.tv_version);
        privacyText = findView(R.id.tv_privacy);
        ratingLayout = findView(R.id.rating_layout);
        ratingLayout.setOnClickListener(this);

        ScrollView scrollView = findView(R.id.scrollView);

        findView(R.id.camera_layout).setOnClickListener(this);

        // The back button belongs to the activity's layout, so it is looked up on the activity,
        // not the fragment.
        getActivity().findViewById(R.id.iv_setting_back).setOnClickListener(new BackPressClickListener(this));
        if(!MoboUtils.isRateUsEnabled()) {
            ratingLayout.setVisibility(View.GONE);
        }
        loadNativeAd();
        prefs = AppPrefs.getInstance();
        String versionName = MoboUtils.getVersionName(getContext());
        versionText.setText(getText(R.string.app_name) + " V" + versionName);
        privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(this);
        // Both values default to 10 when nothing has been saved yet.
        int range = prefs.prefs.getInt("moving_range", 10);
        int speed = prefs.prefs.getInt("moving_speed", 10);
        rangeSeekBar.setProgress(range);
        speedSeekBar.setProgress(speed);
        rangeValueText.setText(String.valueOf(range));
        speedValueText.setText(String.valueOf(speed));
        // Listeners are attached after setProgress, so restoring the saved values triggers no
        // callbacks.
        rangeSeekBar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        // The close button is a 30dp square with 5dp padding, placed 2dp from the top-right corner
        // of its parent.
        if(closeButton == null) {
            closeButton = new ImageView(getContext());
            closeButton.setImageResource(R.drawable.ad_close);
            int padding = MoboUtils.dpToPx(getContext(), 5);
            closeButton.setPadding(padding, padding, padding, padding);
            int size = MoboUtils.dpToPx(getContext(), 30);
            int margin = MoboUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.topMargin = margin;
            params.rightMargin = margin;
            // 设置右上角
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButton.setLayoutParams(params);
        }
        loadNativeAd();
    }

    public final void loadNativeAd() {

        // The container is looked up before the ads-off check, so showNativeAd still finds it.
        adContainer = findView(R.id.fl_native_ad_container);
            // When ads are off, adLoader and adParams stay null, and setUserVisibleHint then skips
            // all ad work.
            if(!GrayStatus.ad_on) {
                return;
            }

        adParams = new NativeAdParams(getContext());
        adParams.closeButton = closeButton;
        final String adUnitId = AppConstants.AdUnitIds.adUnitId;
        adLoader = new ATNative(getContext(), adUnitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d("ad-request", "SettingFragment onNativeAdLoadFail, " + adUnitId
                        + "errCode" + adError.getCode() + adError.getDesc() + "--" + adError.getFullErrorInfo());
            }

            @Override
            public void onNativeAdLoaded() {
                Log.d("ad-request", "SettingFragment onNativeAdLoaded " + adUnitId);
                // Loads started by the timer or by showNativeAd only leave an ad ready in the
                // loader. Display happens here only when a visible fragment is waiting.
                if (pendingAdShow) {
                    pendingAdShow = false;
                    showNativeAd(adParams);
                }
            }
        });

        // 添加local extra params
        HashMap<String, Object> localMap = new HashMap<>();
        int padding = MoboUtils.dpToPx(getContext(), 20);
        int currentHeight = MoboUtils.dpToPx(getContext(), 340);
        // For example, a 1080px-wide screen gives an ad width of 972px.
        adWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        // The height is 340dp minus 20dp padding on both sides, which is 300dp in pixels. At a
        // density of 3 that is 1020 − 120 = 900px.
        int adHeight = currentHeight - padding * 2;
        localMap.put("key_width", adWidth); //px
        localMap.put("key_height", adHeight); //px
        adLoader.setLocalExtra(localMap);
            // The first request runs after 5000 ms, and only if the loader has no ready ad and no
            // load in progress.
            MoboUtils.scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    if(adLoader != null && !adLoader.checkAdStatus().isReady() && !adLoader.checkAdStatus().isLoading()) {
                        EventTracker.getInstance().logEvent("native_load_setting");
                        adLoader.makeAdRequest();
                    }
                }
            }, 5 * 1000);
    }
    public final void showNativeAd(NativeAdParams adParams) {
        // Without a container there is nowhere to attach the view, so the ready ad stays in the
        // loader.
        if (adContainer == null) {
            Log.e("SettingFragment", "showAd: adContainer = null");
            return;
        }
        // Takes the cached ad out of the loader. When none is ready, the method does nothing.
        final NativeAd adObject = adLoader.getNativeAd();
        if (adObject != null) {
            // The previous ad is destroyed before the new one takes its place.
            if(nativeAd != null) nativeAd.destory();
            nativeAd = adObject;
            // With manual tracking, the impression is counted by the manualImpressionTrack call
            // after rendering, not by the SDK on its own.
            adObject.setManualImpressionTrack(true);
            adObject.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo adInfo, boolean isSuccess) {
                    Log.i("SettingFragment", "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    Log.i("SettingFragment", "native ad onAdImpressed:\n" + adInfo.toString());
                    EventTracker.getInstance().logEvent("set_native_ad_show");
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    Log.i("SettingFragment", "native ad onAdClicked:\n" + adInfo.toString());
                    EventTracker.getInstance().logEvent("set_native_ad_ck");
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i("SettingFragment", "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i("SettingFragment", "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    Log.i("SettingFragment", "native ad onAdVideoProgress:" + progress);
                }
            });
            adObject.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    Log.i("SettingFragment", "native ad onAdCloseButtonClick");
                    // Closing detaches the view from the container and empties it, so a later
                    // showNativeAd adds the view back.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                        atNativeAdView.removeAllViews();
                    }

                    // Drops the closed ad so that pause, resume and destroy no longer reach it.
                    if (nativeAd != null) {
                        nativeAd.destory();
                        nativeAd = null;
                    }
                }
            });

            // One ad view is created and reused. Later ads clear it instead of building a new
            // view.
            if (adView == null) {
                // If the fragment is detached, no view can be created and the taken ad stays
                // unrendered in nativeAd.
                if (getActivity() == null) {
                    return;
                }
                adView = new ATNativeAdView(getActivity());

            } else {
                adView.removeAllViews();
            }
            // The view is added only while it has no parent, centred and adWidth wide, so it is
            // never attached twice.
            if (adView.getParent() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adContainer.addView(adView, layoutParams);
            }
            adParams.width = adWidth;
            // Render exceptions are swallowed, and the view is still shown and prepared
            // afterwards.
            try {
                adObject.renderAdView(adView, adParams);
            } catch (Exception e) {
                // rendering failures are ignored
            }
            adView.setVisibility(View.VISIBLE);
            // Registers the ad view and its call-to-action view for click handling before the
            // manual impression is reported.
            adObject.prepare(adView, adParams.ctaView, null);
            adObject.manualImpressionTrack();
            EventTracker.getInstance().logEvent("native_load_setting");
            // Requests the next ad at once, so a fresh one is ready for the next time the fragment
            // is shown.
            adLoader.makeAdRequest();
        }
    }

public AppPrefs prefs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_privacy) {
            //privacy link
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the privacy URL from resources with whatever app handles it. If no app can,
            // the exception is caught and only printed.
            Uri privacyLink = Uri.parse(this.getString(R.string.privacy_url));
            intent.setData(privacyLink);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.rating_layout) {
            // The cast requires the host activity to be FourDActivity.
            EventTracker.getInstance().logEvent("setting_page_rate_us_cilck");
            ((FourDActivity) getActivity()).showRatingDialog(false);

        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the ad only while one is held.
        if (nativeAd != null) {
            nativeAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.onResume();
            // Only when an ad is already held, a new request is made if the loader has none ready.
            if(!adLoader.checkAdStatus().isReady()) {
                EventTracker.getInstance().logEvent("native_load_setting");
                adLoader.makeAdRequest();
            }

        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the ad currently held, if there is one.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adParams is non-null only after loadNativeAd passed the ads-on check, which also
        // guarantees adLoader exists.
        if(isVisibleToUser && adParams != null) {
            if (adLoader.checkAdStatus().isReady()) {
                showNativeAd(adParams);
            } else {
                // No ad is ready yet, so it will be shown from onNativeAdLoaded once this request
                // succeeds.
                pendingAdShow = true;
                EventTracker.getInstance().logEvent("native_load_setting");
                adLoader.makeAdRequest();
            }
        }
    }

}
