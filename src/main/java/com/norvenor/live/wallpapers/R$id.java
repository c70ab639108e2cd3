/*
 * Maps view ID names to the int keys used with findViewById and with View.setTag(int, Object). The
 * class holds only static final int constants and no state. findViewById returns null when no view
 * in the searched hierarchy carries the ID, so a key being present here does not mean a matching
 * view exists at run time. Java inlines these constants into every class that reads them, so
 * changing one means recompiling its callers.
 */
package com.norvenor.live.wallpapers;

public final class R$id {
    /**
     * 2131362356 is 0x7F0A0234: package 0x7F, type 0x0A and entry 0x0234. The mixed-case names
     * come first because, in character-code order, 'A' (0x41), 'C' (0x43) and 'D' (0x44) sort
     * before '_' (0x5F). After them, IDs rise by one per line up to 2131362528 (entry 0x02E0),
     * which makes 173 entries.
     */
    public static final int mbridgeAttached = 2131362356;
    public static final int mbridgeClicked = 2131362357;
    public static final int mbridgeDetached = 2131362358;
    public static final int mbridge_animation_click_view = 2131362359;
    public static final int mbridge_bottom_finger_bg = 2131362360;
    public static final int mbridge_bottom_icon_iv = 2131362361;
    public static final int mbridge_bottom_item_rl = 2131362362;
    public static final int mbridge_bottom_iv = 2131362363;
    public static final int mbridge_bottom_play_bg = 2131362364;
    public static final int mbridge_bottom_ration = 2131362365;
    public static final int mbridge_bottom_title_tv = 2131362366;
    /**
     * The same name also appears as a layout, where its value is 2131558590. Name spaces are kept
     * apart by type, so R$id.mbridge_bt_container (2131362367) and R$layout.mbridge_bt_container
     * cannot be swapped: one finds a view and the other inflates a layout.
     */
    public static final int mbridge_bt_container = 2131362367;
    public static final int mbridge_bt_container_root = 2131362368;
    public static final int mbridge_center_view = 2131362369;
    public static final int mbridge_choice_frl = 2131362370;
    public static final int mbridge_choice_one_countdown_tv = 2131362371;
    public static final int mbridge_cta_layout = 2131362372;
    public static final int mbridge_ec_layout_center = 2131362373;
    public static final int mbridge_ec_layout_top = 2131362374;
    public static final int mbridge_full_animation_content = 2131362375;
    public static final int mbridge_full_animation_player = 2131362376;
    public static final int mbridge_full_iv_close = 2131362377;
    public static final int mbridge_full_pb_loading = 2131362378;
    public static final int mbridge_full_player_parent = 2131362379;
    public static final int mbridge_full_rl_close = 2131362380;
    public static final int mbridge_full_rl_playcontainer = 2131362381;
    public static final int mbridge_full_tv_display_content = 2131362382;
    public static final int mbridge_full_tv_display_description = 2131362383;
    public static final int mbridge_full_tv_display_icon = 2131362384;
    public static final int mbridge_full_tv_display_title = 2131362385;
    public static final int mbridge_full_tv_feeds_star = 2131362386;
    public static final int mbridge_full_tv_install = 2131362387;
    public static final int mbridge_interstitial_iv_close = 2131362388;
    public static final int mbridge_interstitial_pb = 2131362389;
    public static final int mbridge_interstitial_wv = 2131362390;
    public static final int mbridge_iv_adbanner = 2131362391;
    public static final int mbridge_iv_adbanner_bg = 2131362392;
    public static final int mbridge_iv_appicon = 2131362393;
    public static final int mbridge_iv_close = 2131362394;
    public static final int mbridge_iv_flag = 2131362395;
    public static final int mbridge_iv_icon = 2131362396;
    public static final int mbridge_iv_iconbg = 2131362397;
    public static final int mbridge_iv_link = 2131362398;
    public static final int mbridge_iv_logo = 2131362399;
    public static final int mbridge_iv_pause = 2131362400;
    public static final int mbridge_iv_play = 2131362401;
    public static final int mbridge_iv_playend_pic = 2131362402;
    public static final int mbridge_iv_sound = 2131362403;
    public static final int mbridge_iv_sound_animation = 2131362404;
    public static final int mbridge_iv_vastclose = 2131362405;
    public static final int mbridge_iv_vastok = 2131362406;
    public static final int mbridge_layout_bottomLayout = 2131362407;
    public static final int mbridge_ll_loading = 2131362408;
    public static final int mbridge_ll_playerview_container = 2131362409;
    public static final int mbridge_lv_desc_tv = 2131362410;
    public static final int mbridge_lv_icon_iv = 2131362411;
    public static final int mbridge_lv_item_rl = 2131362412;
    public static final int mbridge_lv_iv = 2131362413;
    public static final int mbridge_lv_iv_bg = 2131362414;
    public static final int mbridge_lv_iv_burl = 2131362415;
    public static final int mbridge_lv_iv_cover = 2131362416;
    public static final int mbridge_lv_sv_starlevel = 2131362417;
    public static final int mbridge_lv_title_tv = 2131362418;
    public static final int mbridge_lv_tv_install = 2131362419;
    public static final int mbridge_more_offer_ll_item = 2131362420;
    public static final int mbridge_moreoffer_hls = 2131362421;
    public static final int mbridge_my_big_img = 2131362422;
    public static final int mbridge_native_ec_controller = 2131362423;
    public static final int mbridge_native_ec_layer_layout = 2131362424;
    public static final int mbridge_native_ec_layout = 2131362425;
    public static final int mbridge_native_endcard_feed_btn = 2131362426;
    public static final int mbridge_native_order_camp_controller = 2131362427;
    public static final int mbridge_native_order_camp_feed_btn = 2131362428;
    public static final int mbridge_native_pb = 2131362429;
    public static final int mbridge_native_rl_root = 2131362430;
    public static final int mbridge_nativex_webview_layout = 2131362431;
    public static final int mbridge_nativex_webview_layout_webview = 2131362432;
    public static final int mbridge_order_view_h_lv = 2131362433;
    public static final int mbridge_order_view_iv_close = 2131362434;
    public static final int mbridge_order_view_lv = 2131362435;
    public static final int mbridge_order_viewed_tv = 2131362436;
    public static final int mbridge_playercommon_ll_loading = 2131362437;
    public static final int mbridge_playercommon_ll_sur_container = 2131362438;
    public static final int mbridge_playercommon_rl_root = 2131362439;
    public static final int mbridge_progress = 2131362440;
    public static final int mbridge_reward_bottom_widget = 2131362441;
    public static final int mbridge_reward_choice_one_like_iv = 2131362442;
    public static final int mbridge_reward_click_tv = 2131362443;
    public static final int mbridge_reward_cta_layout = 2131362444;
    public static final int mbridge_reward_desc_tv = 2131362445;
    public static final int mbridge_reward_end_card_item_iv = 2131362446;
    public static final int mbridge_reward_end_card_item_title_tv = 2131362447;
    public static final int mbridge_reward_end_card_like_tv = 2131362448;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131362449;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131362450;
    public static final int mbridge_reward_icon_riv = 2131362451;
    public static final int mbridge_reward_logo_iv = 2131362452;
    public static final int mbridge_reward_root_container = 2131362453;
    public static final int mbridge_reward_segment_progressbar = 2131362454;
    public static final int mbridge_reward_stars_mllv = 2131362455;
    public static final int mbridge_reward_title_tv = 2131362456;
    public static final int mbridge_rl_content = 2131362457;
    public static final int mbridge_rl_mediaview_root = 2131362458;
    public static final int mbridge_rl_playing_close = 2131362459;
    public static final int mbridge_sound_switch = 2131362460;
    public static final int mbridge_splash_feedback = 2131362461;
    public static final int mbridge_splash_iv_foregroundimage = 2131362462;
    public static final int mbridge_splash_iv_icon = 2131362463;
    public static final int mbridge_splash_iv_image = 2131362464;
    public static final int mbridge_splash_iv_image_bg = 2131362465;
    public static final int mbridge_splash_iv_link = 2131362466;
    public static final int mbridge_splash_landscape_foreground = 2131362467;
    public static final int mbridge_splash_layout_appinfo = 2131362468;
    public static final int mbridge_splash_layout_foreground = 2131362469;
    public static final int mbridge_splash_topcontroller = 2131362470;
    public static final int mbridge_splash_tv_adcircle = 2131362471;
    public static final int mbridge_splash_tv_adrect = 2131362472;
    public static final int mbridge_splash_tv_appinfo = 2131362473;
    public static final int mbridge_splash_tv_click = 2131362474;
    public static final int mbridge_splash_tv_permission = 2131362475;
    public static final int mbridge_splash_tv_privacy = 2131362476;
    public static final int mbridge_splash_tv_skip = 2131362477;
    public static final int mbridge_splash_tv_title = 2131362478;
    public static final int mbridge_sv_starlevel = 2131362479;
    /**
     * View.setTag(int, Object) throws IllegalArgumentException unless the key is an application
     * resource ID. These keys meet that rule because their package byte is 0x7F. Two different
     * keys never collide, since each constant here has its own value.
     */
    public static final int mbridge_tag_icon = 2131362480;
    public static final int mbridge_tag_title = 2131362481;
    public static final int mbridge_temp_container = 2131362482;
    public static final int mbridge_text_layout = 2131362483;
    public static final int mbridge_textureview = 2131362484;
    public static final int mbridge_title_layout = 2131362485;
    public static final int mbridge_top_control = 2131362486;
    public static final int mbridge_top_finger_bg = 2131362487;
    public static final int mbridge_top_icon_iv = 2131362488;
    public static final int mbridge_top_item_rl = 2131362489;
    public static final int mbridge_top_iv = 2131362490;
    public static final int mbridge_top_play_bg = 2131362491;
    public static final int mbridge_top_ration = 2131362492;
    public static final int mbridge_top_title_tv = 2131362493;
    public static final int mbridge_tv_appdesc = 2131362494;
    public static final int mbridge_tv_apptitle = 2131362495;
    public static final int mbridge_tv_count = 2131362496;
    public static final int mbridge_tv_cta = 2131362497;
    public static final int mbridge_tv_desc = 2131362498;
    public static final int mbridge_tv_install = 2131362499;
    public static final int mbridge_tv_number = 2131362500;
    public static final int mbridge_tv_number_layout = 2131362501;
    public static final int mbridge_tv_reward_status = 2131362502;
    public static final int mbridge_tv_title = 2131362503;
    public static final int mbridge_tv_vasttag = 2131362504;
    public static final int mbridge_tv_vasttitle = 2131362505;
    public static final int mbridge_vec_btn = 2131362506;
    public static final int mbridge_vec_iv_close = 2131362507;
    public static final int mbridge_vec_iv_icon = 2131362508;
    public static final int mbridge_vec_tv_desc = 2131362509;
    public static final int mbridge_vec_tv_title = 2131362510;
    public static final int mbridge_vfpv = 2131362511;
    public static final int mbridge_vfpv_fl = 2131362512;
    /**
     * These alert-view IDs share name stems with the alertview entries in R$color, but their
     * values, 2131362513 onward, are view keys. Handing one to a color lookup finds no match among
     * colors and fails.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131362513;
    public static final int mbridge_video_common_alertview_confirm_button = 2131362514;
    public static final int mbridge_video_common_alertview_contentview = 2131362515;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131362516;
    public static final int mbridge_video_common_alertview_line = 2131362517;
    public static final int mbridge_video_common_alertview_titleview = 2131362518;
    public static final int mbridge_video_progress_bar = 2131362519;
    public static final int mbridge_video_templete_container = 2131362520;
    public static final int mbridge_video_templete_progressbar = 2131362521;
    public static final int mbridge_video_templete_videoview = 2131362522;
    public static final int mbridge_video_templete_webview_parent = 2131362523;
    public static final int mbridge_videoview_bg = 2131362524;
    public static final int mbridge_view_cover = 2131362525;
    public static final int mbridge_viewgroup_ctaroot = 2131362526;
    public static final int mbridge_windwv_close = 2131362527;
    /**
     * This is the final ID, entry 0x02E0. Every constant above is distinct, which is what lets any
     * two of them tell views apart in one hierarchy.
     */
    public static final int mbridge_windwv_content_rl = 2131362528;
}
