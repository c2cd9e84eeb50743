package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.ModelMoneyRule

/**
 * The logged-in user's switches that the main screen fetches with the device's anti-cheat token and keeps in the
 * common prefs (MainActivity.loadDynamicClientSwitch): invite-code entrances, what each gender may hide or filter,
 * the moments and popularity tabs, the warnings, the portrait re-audit state.
 */
@Keep
data class DynamicClientSwitch(
    val female_invite_code_entrance: Boolean = false,
    val register_time: Long = 0,
    val male_invite_code_entrance: Boolean = false,
    val female_show_intimacy_unlimited_notify_button: Boolean = false,
    val user_recommend_value: Boolean = false,
    val city_visible: Boolean? = null,
    val is_male_show_set_invisible: Boolean = false,
    val male_filter_age_switch: Boolean = false,
    val is_female_show_set_invisible: Boolean = false,
    val is_allow_male_video_minimal: Boolean = false,
    val is_allow_female_video_minimal: Boolean = false,
    val is_prohibit_edit_information: Boolean = false,
    val popularity_tab_is_show: Boolean = false,
    val not_receive_tip: String? = null,
    val pair_received: Boolean = false,
    val im_log_switch: Boolean = false,
    val is_show_moment_tab: Boolean = false,
    val warn_func_val: WarnFuncVal? = null,
    val invite_entrance: ModelInviteEntrance? = null,
    val money_rule: ModelMoneyRule? = null,
    val female_show_upgrade_h5_entrance: FemaleUpgrade? = null,
    val portrait_re_audit_status: Int = 0,
)

/**
 * The warnings switched on for the user: auto logout after a random number of uses in "min,max", face re-cert,
 * verification code, IM delay (each on when its text is not empty).
 */
@Keep
data class WarnFuncVal(
    val auto_logout: String? = null,
    val re_cert: String? = null,
    val verify_code: String? = null,
    val im_delay: String? = null,
)
