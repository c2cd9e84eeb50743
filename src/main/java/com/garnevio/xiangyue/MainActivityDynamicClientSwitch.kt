/*
 * Fetches the client switch config with an anti-cheat token and copies its fields into the common
 * PrefStore. It then derives the warning values from warn_func_val and stores nested objects as
 * Gson JSON strings. Last, it hands the same config to applyPortraitReAuditStatus on the main
 * dispatcher. Control runs fetchDynamicClientSwitch on IO, then the preference writes in the
 * caller's context, then the main-thread step. When the response has no data, nothing is written
 * and the main-thread step is skipped.
 */
package com.garnevio.xiangyue

import com.google.gson.Gson
import com.netease.htprotect.result.AntiCheatResult
import com.garnevio.xiangyue.commoncomponent.ModelMoneyRule
import com.garnevio.xiangyue.repository.source.api.FemaleUpgrade
import com.garnevio.xiangyue.repository.source.api.ModelInviteEntrance
import app.device.PrefStore
import app.device.StringUtils
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 动态客户端开关加载。
 *
 * 业务流程：
 *   1. 携带防作弊 token 请求开关配置
 *   2. 将开关配置写入本地存储
 *   3. 在主线程处理证件照状态
 */
suspend fun MainActivity.loadDynamicClientSwitch(acResult: AntiCheatResult) {
    val dynamicClientSwitchResponse =
        fetchDynamicClientSwitch(acResult)
    // With null data, every key keeps the value from an earlier run.
    dynamicClientSwitchResponse.data?.let { dynamicClientSwitch ->
        PrefStore.common.put(PrefStore.PrefKeys.femaleInviteCodeEntrance, value = dynamicClientSwitch.female_invite_code_entrance)
        PrefStore.common.put(PrefStore.PrefKeys.registerTime, value = dynamicClientSwitch.register_time)
        PrefStore.common.put(PrefStore.PrefKeys.maleInviteCodeEntrance, value = dynamicClientSwitch.male_invite_code_entrance)
        PrefStore.common.put(PrefStore.PrefKeys.femaleShowIntimacyUnlimitedNotifyButton, value = dynamicClientSwitch.female_show_intimacy_unlimited_notify_button)
        PrefStore.common.put(PrefStore.PrefKeys.openFadeRecommendation, value = dynamicClientSwitch.user_recommend_value)
        // A missing city_visible is stored as false rather than left unwritten.
        PrefStore.common.put(PrefStore.PrefKeys.openCityVisible, value = dynamicClientSwitch.city_visible ?: false)
        PrefStore.common.put(PrefStore.PrefKeys.isMaleOpenHideToShe, value = dynamicClientSwitch.is_male_show_set_invisible)
        PrefStore.common.put(PrefStore.PrefKeys.isMaleOpenSelectAge, value = dynamicClientSwitch.male_filter_age_switch)
        PrefStore.common.put(PrefStore.PrefKeys.isFemaleOpenHideToHe, value = dynamicClientSwitch.is_female_show_set_invisible)
        PrefStore.common.put(PrefStore.PrefKeys.isAllowMaleVideoMinimal, value = dynamicClientSwitch.is_allow_male_video_minimal)
        PrefStore.common.put(PrefStore.PrefKeys.isAllowFemaleVideoMinimal, value = dynamicClientSwitch.is_allow_female_video_minimal)
        PrefStore.common.put(PrefStore.PrefKeys.isProhibitEditInformation, value = dynamicClientSwitch.is_prohibit_edit_information)
        // 人气 Tab 是否显示
        PrefStore.common.put(PrefStore.PrefKeys.popularityTabIsShow, value = dynamicClientSwitch.popularity_tab_is_show)
        // A missing tip is stored as an empty string.
        PrefStore.common.put(PrefStore.PrefKeys.notReceiveTip, value = dynamicClientSwitch.not_receive_tip ?: "")
        PrefStore.common.put(PrefStore.PrefKeys.pairReceived, value = dynamicClientSwitch.pair_received)
        PrefStore.common.put(PrefStore.PrefKeys.imFullLogSwitch, value = dynamicClientSwitch.im_log_switch)
        setMomentTabVisible(dynamicClientSwitch.is_show_moment_tab)
        updateRecommendValue(dynamicClientSwitch.user_recommend_value)

        // Without warn_func_val, all four warning keys are reset to their off values, so older
        // settings do not carry over.
        if (dynamicClientSwitch.warn_func_val == null) {
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenUsingExitNum, value = 0)
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenFacecert, value = false)
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenVerificationCode, value = false)
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenImDelay, value = "")
        } else {
            val autoLogout =
                dynamicClientSwitch.warn_func_val?.auto_logout
            if (autoLogout.isNullOrEmpty()) {
                PrefStore.common.put(PrefStore.PrefKeys.hasOpenUsingExitNum, value = 0)
            } else {
                var min = 0
                var max = 0
                try {
                    // auto_logout is read as "min,max", for example "3,7".
                    val split = autoLogout.split(",")
                    // min is assigned before max is parsed. So "3,x" keeps min = 3, fails on max,
                    // and leaves max = 0, which stores 0 below.
                    min = split.getOrNull(0)?.toInt() ?: 0
                    max = split.getOrNull(1)?.toInt() ?: 0
                } catch (e: Exception) {
                    // 格式不合法时上限按 0 处理
                }
                // Both bounds must be positive. A single value such as "5" gives max = 0 and
                // stores 0.
                if (max > 0 && min > 0) {
                    // nextInt(max - min + 1) returns 0..max-min. For "3,7" that is 0..4, and
                    // adding min stores a number from 3 to 7. For "4,4" it always stores 4.
                    val i = Random().nextInt(max - min + 1)
                    PrefStore.common.put(PrefStore.PrefKeys.hasOpenUsingExitNum, value = i + min)
                } else {
                    PrefStore.common.put(PrefStore.PrefKeys.hasOpenUsingExitNum, value = 0)
                }
            }
            // Face re-certification is on whenever re_cert is non-empty. Its content is not
            // stored.
            PrefStore.common.put(
                PrefStore.PrefKeys.hasOpenFacecert,
                value = !(dynamicClientSwitch.warn_func_val?.re_cert).isNullOrEmpty()
            )
            // Verification code is on whenever verify_code is non-empty, by the same rule as
            // re_cert.
            PrefStore.common.put(
                PrefStore.PrefKeys.hasOpenVerificationCode,
                value = !(dynamicClientSwitch.warn_func_val?.verify_code).isNullOrEmpty()
            )
        }
        // im_delay is handled outside the branch, so it is written whether or not warn_func_val
        // exists. Its raw string is kept, not a flag.
        val imDelay = dynamicClientSwitch.warn_func_val?.im_delay
        if (!StringUtils.isEmpty(imDelay)) {
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenImDelay, value = imDelay)
        } else {
            PrefStore.common.put(PrefStore.PrefKeys.hasOpenImDelay, value = "")
        }
        // Nested objects are stored as JSON of their declared class, and only when present. When
        // one is null, the earlier JSON stays under that key.
        if (dynamicClientSwitch.invite_entrance != null) {
            val inviteEntrance = Gson().toJson(dynamicClientSwitch.invite_entrance,
                ModelInviteEntrance::class.java)
            PrefStore.common.put(PrefStore.PrefKeys.inviteEntrance, value = inviteEntrance)
        }
        if (dynamicClientSwitch.money_rule != null) {
            val moneyRule =
                Gson().toJson(dynamicClientSwitch.money_rule, ModelMoneyRule::class.java)
            PrefStore.common.put(PrefStore.PrefKeys.moneyRule, value = moneyRule)
        }
        // 女性用户升级 H5 入口缓存
        if (dynamicClientSwitch.female_show_upgrade_h5_entrance != null) {
            val upgradeEntrance = Gson().toJson(
                dynamicClientSwitch.female_show_upgrade_h5_entrance,
                FemaleUpgrade::class.java
            )
            PrefStore.common.put(PrefStore.PrefKeys.femaleH5Entrance, value = upgradeEntrance)
        }
        // Runs only after every preference above has been written. Any code it triggers therefore
        // sees the updated values.
        withContext(Dispatchers.Main) {
            this@loadDynamicClientSwitch.applyPortraitReAuditStatus(dynamicClientSwitch)
        }
    }
}
