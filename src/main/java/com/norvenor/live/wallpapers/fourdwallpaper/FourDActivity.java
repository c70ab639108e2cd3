/*
 * Hosts a tabbed wallpaper pager whose tabs come from the tab_main_icons resource array, with only
 * the game tab gated by a remote flag. onCreate builds three parallel lists from that array in the
 * same order: icons, title strings and fragments. Their shared indices are the pager positions. A
 * push intent, read in onCreate or onNewIntent, only records a target position in pendingTabIndex,
 * and onResume applies it. The activity also keeps launch and resume counters in AppPrefs and
 * decides when to show the rating dialog. It sends a one-off device feedback report when
 * MoboUtils.isAllowed() is false and initializes AdManager and AdConfig last.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.depth.visual.wallpaper4d.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.MainPagerAdapter;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdManager;
import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.BaseFragment;
import com.norvenor.live.wallpapers.fragment.CategoryFragment;
import com.norvenor.live.wallpapers.fragment.ClockFragment;
import com.norvenor.live.wallpapers.fragment.FourKFragment;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.LightingFragment;
import com.norvenor.live.wallpapers.fragment.SettingFragment;
import com.norvenor.live.wallpapers.fragment.ThreeDWallpaperFragment;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import ad.mobo.base.MoboUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FourDActivity extends BaseActivity {

    /**
     * Pager position to jump to on the next onResume; -1 means nothing is pending.
     * handlePushIntent sets it, and onResume consumes it and resets it.
     */
    public int pendingTabIndex = -1;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created once in onCreate; showRatingDialog reuses this instance.
     */
    public RatingDialog ratingDialog;

    public TextView tvTitle;
    public ImageView ivItemSetting;
    public ImageView ivSettingBack;
    public FrameLayout flItem;
    public FloatingActionButton mFloatBtn;

    /**
     * These three are assigned only when onCreate builds the matching tab; otherwise they keep
     * their null default.
     */
    public LightingFragment liveFragment;
    public ThreeDWallpaperFragment fragment3D;
    public FourKFragment fragment4K;

    /**
     * Same order and size as the icon and title lists built in onCreate, so index i is pager page
     * i, tab i and icon i.
     */
    public List<BaseFragment> fragmentList;

    /**
     * Acts only when the push-enter extra is true. It cancels the posted notification with tag
     * "fcm" and id 1025 and logs the push position string itself as the event name. Three known
     * positions map to pager indices 0, 1 and 2; any other value leaves pendingTabIndex unchanged.
     */
    public final void handlePushIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("remote_fcm_push_enter", false)) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel("fcm", 1025);
                String pushPosition = intent.getStringExtra("remote_fcm_push_item_postion");
                if (pushPosition != null) {
                    EventTracker.getInstance().logEvent(pushPosition);
                    if ("push_3d_click".equals(pushPosition)) {
                        pendingTabIndex = 0;
                    } else if ("push_live_click".equals(pushPosition)) {
                        pendingTabIndex = 1;
                    } else if ("push_4k_click".equals(pushPosition)) {
                        pendingTabIndex = 2;
                    }
                }
            }
        }
    }

    /**
     * Only the game tab icon depends on GrayStatus.game_tab. Every other id, including 0, counts
     * as visible.
     */
    public final boolean isTabVisible(final int iconId) {
        switch (iconId) {
            case R.drawable.tab_game_selector:
                return GrayStatus.game_tab;
            default:
                return true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs before super and only records the target index, so the switch happens in the
        // onResume that follows.
        handlePushIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        /* switch to selected tab */
        if (pendingTabIndex > -1) {
            // smoothScroll false jumps straight to the page. Resetting to -1 keeps later resumes
            // from forcing the same tab again.
            viewPager.setCurrentItem(pendingTabIndex, false);
            pendingTabIndex = -1;
        }
        /* tenjin event tracker */
        int initCount = AppPrefs.getInstance().prefs.getInt("tenjin_init", 0);
        AppPrefs.getInstance().prefs.edit().putInt("tenjin_init", initCount + 1).apply();
        if (initCount < 1) {
            EventTracker.getInstance().logEvent("tenjin_init");
        }
        EventTracker.getInstance().logEvent("main_page_resume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set to true on every stop; nothing in this class sets it back to false.
        AppPrefs.isBackground = true;
    }

    /**
     * Assigned in onCreate; onResume and onBackPressed rely on it being set by then.
     */
    public ViewPager viewPager;

    /**
     * Read-increment-write of the same RATING_KEY counter that onActivityResult checks against 2,
     * 5 and 8.
     */
    public void incrementRatingCount() {
        int count = AppPrefs.getInstance().prefs.getInt("RATING_KEY", 0);
        count++;
        AppPrefs.getInstance().prefs.edit().putInt("RATING_KEY", count).apply();
    }

    /**
     * Shows the dialog only when it is not already visible. With isNewRateType, the dialog is also
     * reset to a 0 rating after it opens.
     */
    public void showRatingDialog(boolean isNewRateType) {
        if (!ratingDialog.isShowing() && ratingDialog != null) {
            ratingDialog.show();
            if (isNewRateType) {
                ratingDialog.updateForRating(0f);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 101 leads on to the rating check; every other result stops after super.
        if (resultCode != 101) {
            return;
        }

        // track rating type
        boolean isRated = AppPrefs.getInstance().prefs.getBoolean("RATING_VALUE", false);
        // Needs three things: no stored rating, the remote switch on, and MoboUtils.isAllowed().
        // The dialog then appears only at counts 2, 5 and 8, so a count of 5 shows it and 6 does
        // not. The counter itself is not changed here.
        if (!isRated && GrayStatus.rate_us_page_show_control && MoboUtils.isAllowed()) {
            int ratingCount = AppPrefs.getInstance().prefs.getInt("RATING_KEY", 0);
            if (ratingCount == 2 || ratingCount == 5 || ratingCount == 8) {
                showRatingDialog(false);
            }
            Log.d("FourDActivity", "onActivityResult: " +ratingCount);
        }
    }

    @Override
    public void onBackPressed() {
        // On any page but the first, back restores the default header (setting icon shown, "all"
        // title, back icon hidden) and returns to page 0 instead of leaving.
        if (viewPager.getCurrentItem() != 0) {
            ivItemSetting.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.all));
            ivSettingBack.setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            return;
        }
        // regard as HOME key event
        try {
            // On page 0 the home screen is opened instead of finishing, so the activity stays
            // alive underneath. If startActivity throws, the normal back behaviour runs instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Throwable e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Paired with the reset in onDestroy, so the flag is true only while this activity exists.
        MyApp.sdkInitialized = true;
        // Called before the pager exists; it only stores the index, which the first onResume
        // applies.
        handlePushIntent(getIntent());

        // for rating dialog
        ratingDialog = new RatingDialog(this);

        flItem = findViewById(R.id.fl_item);
        tvTitle = findViewById(R.id.tv_item_title);
        tvTitle.setText(getString(R.string.all));
        ivItemSetting = findViewById(R.id.iv_item_setting);
        ivSettingBack = findViewById(R.id.iv_setting_back);
        mFloatBtn = findViewById(R.id.float_button);

        // The floating button gets a shared listener instance that performs no action.
        mFloatBtn.setOnClickListener(NoOpClickListener.instance);

        ivItemSetting.setOnClickListener(new FourDSettingClickListener(this));


        // An entry with no resource id yields 0, which passes isTabVisible and is kept. recycle()
        // must follow reading, because TypedArray instances are pooled.
        TypedArray icons = getResources().obtainTypedArray(R.array.tab_main_icons);
        ArrayList<Integer> icArray = new ArrayList<>();
        for (int i = 0; i < icons.length(); i++) {
            final int iconId = icons.getResourceId(i, 0);
            if (isTabVisible(iconId)) {
                icArray.add(iconId);
            }
        }
        icons.recycle();

        ArrayList<Integer> titleL = new ArrayList<>();
        for (int tab : icArray) {
            // icArray is already filtered, so this check repeats the same answer and titleL ends
            // up the same length and order as icArray.
            if (isTabVisible(tab)) {
                int titleId;
                switch (tab) {
                    case R.drawable.tab_3d_selector:
                        titleId = R.string.tab_3D;
                        break;
                    case R.drawable.tab_live_selector:
                        titleId = R.string.tab_live;
                        break;
                    case R.drawable.tab_4k_selector:
                        titleId = R.string.tab_4K;
                        break;
                    case R.drawable.tab_game_selector:
                        titleId = R.string.tab_game;
                        break;
                    case R.drawable.tab_category_selector:
                        titleId = R.string.tab_category;
                        break;
                    case R.drawable.tab_clock_selector:
                        titleId = R.string.tab_clock;
                        break;
                    // Any icon not listed above, including 0, gets the setting title; the fragment
                    // switch below uses the same fallback, so titles and pages stay paired.
                    default:
                        titleId = R.string.tab_setting;
                        break;
                }
                titleL.add(titleId);
            }
        }

        fragmentList = new ArrayList<>();
        for (int tab : icArray) {
            if (isTabVisible(tab)) {
                final BaseFragment f;
                switch (tab) {
                    case R.drawable.tab_3d_selector:
                        f = fragment3D = new ThreeDWallpaperFragment();
                        break;
                    case R.drawable.tab_live_selector:
                        f = liveFragment = new LightingFragment();
                        break;
                    case R.drawable.tab_4k_selector:
                        f = fragment4K = new FourKFragment();
                        break;
                    case R.drawable.tab_game_selector:
                        f = new GameFragment();
                        break;
                    case R.drawable.tab_category_selector:
                        f = new CategoryFragment();
                        break;
                    case R.drawable.tab_clock_selector:
                        f = new ClockFragment();
                        break;
                    default:
                        f = new SettingFragment();
                        break;
                }
                // Every fragment receives is_vip_user = false; nothing here sets it to true.
                boolean isVipUser = false;
                Bundle arguments = new Bundle();
                arguments.putBoolean("is_vip_user", isVipUser);
                f.setArguments(arguments);
                fragmentList.add(f);
            }
        }


        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        MainPagerAdapter myViewPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(myViewPagerAdapter);
        // The limit equals the page count, so once created, every fragment stays in memory while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        // setupWithViewPager replaces any existing tabs with one tab per adapter page, so the
        // custom views must be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(DEFAULT_INDEX);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < titleL.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null)
                continue;
            // Inflated with no parent because TabLayout takes ownership through setCustomView. The
            // tag stores the tab index.
            View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
            TextView tv = view.findViewById(R.id.tv_title);
            tv.setText(titleL.get(i));
            ImageView icon = view.findViewById(R.id.iv_icon);
            icon.setImageResource(icArray.get(i));
            view.setTag(i);
            view.setOnClickListener(new TabClickListener(tab));
            tab.setCustomView(view);
        }

        flItem.setVisibility(View.GONE);
        // The listener is given the activity, so page changes can update the header views held in
        // the fields above.
        viewPager.addOnPageChangeListener(new FourDPageListener(this));

        EventTracker.getInstance().logEvent("all_launch");
        // "new_launch" is logged only while "has_first_enter" is unset; the flag is then written
        // so it fires once per stored prefs. A first run also lets the game tab push a game once.
        boolean hasFirstEnter = AppPrefs.getInstance().prefs.getBoolean("has_first_enter", false);
        if (!hasFirstEnter) {
            EventTracker.getInstance().logEvent("new_launch");
            AppPrefs.getInstance().prefs.edit().putBoolean("has_first_enter", true).putBoolean("game_first_push", true).apply();
        }


        // The report is sent only while MoboUtils.isAllowed() is false and the
        // has_push_sensor_error flag is unset. This method only reads that flag and never writes
        // it.
        if (!MoboUtils.isAllowed()) {
            boolean sensorError = AppPrefs.getInstance().prefs.getBoolean("has_push_sensor_error", false);
            if (!sensorError) {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("pkgname", getPackageName());
                params.put("version", MoboUtils.getVersionName(this));
                params.put("vercode", MoboUtils.getVersionCode(this));
                // The device id is MD5-hashed before being put into the request.
                params.put("did", MoboUtils.md5(MoboUtils.getDeviceId(this)));
                params.put("deviceModel", Build.MODEL);
                params.put("os", Build.VERSION.RELEASE);
                params.put("language", Locale.getDefault().getLanguage());
                params.put("country", MoboUtils.getCountry());
                params.put("channelId", MoboUtils.getChannelId(this));
                params.put("cpu", Build.BOARD);
                params.put("email", "Phone Sensor Error");
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // totalMem is in bytes, and two divisions by 1024 give MiB with integer
                // truncation; 4294967296 bytes becomes "total_memory:4096M".
                String message = "country:" + MoboUtils.getCountry() +
                        ", brand:" +
                        Build.BRAND +
                        ", model:" +
                        Build.MODEL +
                        ", version:" +
                        Build.VERSION.RELEASE +
                        ", total_memory:" +
                        memoryInfo.totalMem / 1024 / 1024 +
                        "M";
                params.put("message", message);

                // enqueue runs the request asynchronously, and the callback receives this
                // activity.
                RetrofitNetwork.INSTANCE.getRequest().postFeedBack(params).enqueue(new FourDPushCallback(this));
            }

        }



        EventTracker.getInstance().logEvent("main_page_create");
        // Each manager gets this activity assigned before its init() call, so the assignment must
        // stay first.
        AdManager.getInstance().activity = this;
        AdManager.getInstance().init();
        AdConfig.getInstance().activity = this;
        AdConfig.getInstance().init();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy() to close the window opened in onCreate.
        MyApp.sdkInitialized = false;
        super.onDestroy();
        Log.w("FourDActivity", "onDestroy: ");
    }

}
