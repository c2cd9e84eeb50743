package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The app's settings that the splash fetches with the device's anti-cheat token and keeps in the common prefs:
 * what each gender is shown (tasks, activity tab, screenshots in IM, logout), the texts of the hall tab, the
 * activity tab, the risk warnings and intimacy, the gift-wall business types, the upload and recommendation
 * limits, and the coin-to-rmb rates.
 */
@Keep
data class CheckCanScreenShots(
    val is_show_logout: Boolean = false,
    val is_male_show_task: Boolean = false,
    val is_female_show_task: Boolean = false,
    val is_female_im_screenshot: Boolean = false,
    val is_male_im_screenshot: Boolean = false,
    val lobby_tab_name: String? = null,
    val risk_warning: String? = null,
    val risk_warning_2: String? = null,
    val risk_warning_2_btn: String? = null,
    val female_filter_age_switch: Boolean = false,
    val is_male_show_activity_tab: Boolean = false,
    val is_female_show_activity_tab: Boolean = false,
    val is_show_intimacy_friend_moment: Boolean = false,
    val activity_tab_txt: String? = null,
    val moment_filter: String? = null,
    val im_default_bg: String? = null,
    val is_show_common_msg_yuanyuan: Boolean = false,
    val album_visible_intimacy: Int = 0,
    val roman_upload_video_max_size: Long = 0,
    val female_im_gift_wall_buz_type: Int = 0,
    val female_video_gift_wall_buz_type: Int = 0,
    val male_im_gift_wall_buz_type: Int = 0,
    val male_video_gift_wall_buz_type: Int = 0,
    val reject_recommend_interval_time: Int = 0,
    val func_introduction: Any? = null,
    val intimacy_male_content: String? = null,
    val intimacy_female_content: String? = null,
    val coin_rmb_rate: List<CoinRmbRate>? = null,
    val im_tip_show_head_gap: Int = 0
) {
    /** How many coins of a kind ("gold", "point") one rmb amount buys. */
    @Keep
    data class CoinRmbRate(val coin: String? = null, val coin_num: Int = 0, val rmb: Int = 0)
}
