/*
 * Holds feature switches as public static mutable booleans that are shared across the whole
 * process. Each keeps the default written here until some code assigns it. LocalPushReceiver reads
 * push_H5 and shows nothing when it is false.
 */
package com.norvenor.live.wallpapers.network.entity;

/**
 * <pre>
 *     desc   : 灰色测试AB实验
 * </pre>
 */
public class GrayStatus {
    public static boolean wallpaper_4k_detail_back = true;

    public static boolean game_tab = true;

    public static boolean push_H5 = true;

    public static boolean wallpaper_lighting_preview_back = true;

    public static boolean ad_on = true;

    public static boolean fourdwb_open_ads = true;

    public static boolean fourdwb_interstitial_ads = true;

    public static boolean fourdwb_native_ads = true;

    public static boolean fourdwb_reward_ads = true;

    public static boolean wallpaper_4k_list_return_ads = true;

    public static boolean wallpaper_3d_list_return_ads = true;

    public static boolean wallpaper_lighting_list_return_ads = true;

    public static boolean tip_banner_show_control = true;

    public static boolean wallpaper_detail_back_control = true;

    public static boolean incentive_ad_watching_quit_control = true;

    /**
     * Four switches start false: the two incentive quit switches here and the two camera switches
     * below. All the others start true.
     */
    public static boolean incentive_ad_watching_quit = false;

    public static boolean incentive_ad_show_quit = false;

    public static boolean game_detail_return_ads_control = true;

    public static boolean rate_us_page_show_control = true;

    public static boolean update_frequency = true;

    public static boolean camera_page_app_recommend_control = false;

    public static boolean camera_ads_page_close_control = false;

    public static boolean camera_return_homepage_control = true;

    public static boolean wallpaper_detail_back = true;
}
