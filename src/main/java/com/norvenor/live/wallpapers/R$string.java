/*
 * Maps string resource names to the int IDs passed to Resources.getString or Context.getString.
 * The ID stays the same in every locale, and only the text it resolves to changes with the
 * configuration.
 */
package com.norvenor.live.wallpapers;

public final class R$string {
    /**
     * 2131886366 is 0x7F12011E: package 0x7F, type 0x12 and entry 0x011E. The values rise by one
     * per line to 2131886386, for 21 strings.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131886366;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886367;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886368;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131886369;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131886370;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886371;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131886372;
    public static final int mbridge_cm_feedback_dialog_title = 2131886373;
    public static final int mbridge_reward_appdesc = 2131886374;
    public static final int mbridge_reward_apptitle = 2131886375;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886376;
    public static final int mbridge_reward_endcard_ad = 2131886377;
    public static final int mbridge_reward_endcard_vast_notice = 2131886378;
    public static final int mbridge_reward_heat_count_unit = 2131886379;
    public static final int mbridge_reward_install = 2131886380;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886381;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886382;
    public static final int mbridge_reward_viewed_text_str = 2131886383;
    public static final int mbridge_splash_count_time_can_skip = 2131886384;
    public static final int mbridge_splash_count_time_can_skip_not = 2131886385;
    public static final int mbridge_splash_count_time_can_skip_s = 2131886386;
}
