/*
 * ConfigChangedEvent is posted first, then every setting in a CheckCanScreenShots response is
 * copied into the common PrefStore. One value, im_tip_show_head_gap, goes instead to DbCache as
 * JSON with a six-month expiry. Some fields are always written, with null text stored as empty.
 * Others are written only when valid, so an earlier stored value survives a bad or empty one.
 */
package com.garnevio.xiangyue.splash

import com.google.gson.Gson
import app.dbcache.DbCache as DbCacheUtils
import app.event.EventPoster
import com.garnevio.xiangyue.common.event.model.ConfigChangedEvent
import com.garnevio.xiangyue.repository.source.api.CheckCanScreenShots
import app.device.PrefStore
import app.device.PrefStore.PrefKeys
import app.device.StringUtils
import app.radar.util.toJsonString
import app.log.Logger

internal fun saveCanScreenShotsSettings(canScreenShots: CheckCanScreenShots) {
    EventPoster.post(ConfigChangedEvent())
    PrefStore.getCommon().put(PrefKeys.showLogout, value = canScreenShots.is_show_logout)
    PrefStore.getCommon().put(PrefKeys.isMaleShowTask, value = canScreenShots.is_male_show_task)
    PrefStore.getCommon().put(PrefKeys.isFemaleShowTask, value = canScreenShots.is_female_show_task)
    PrefStore.getCommon().put(PrefKeys.isFemaleImScreenshot, value = canScreenShots.is_female_im_screenshot)
    PrefStore.getCommon().put(PrefKeys.isMaleImScreenshot, value = canScreenShots.is_male_im_screenshot)
    PrefStore.getCommon().put(PrefKeys.hallTabName, value = canScreenShots.lobby_tab_name)
    // A null warning text is stored as "" rather than skipped, so it clears any text saved
    // earlier.
    PrefStore.getCommon().put(PrefKeys.riskWarning, value = canScreenShots.risk_warning?:"")
    PrefStore.getCommon().put(PrefKeys.riskWarning2, value = canScreenShots.risk_warning_2?:"")
    PrefStore.getCommon().put(PrefKeys.riskWarning2Btn, value = canScreenShots.risk_warning_2_btn?:"")
    PrefStore.getCommon().put(PrefKeys.isFemaleOpenSelectAge, value = canScreenShots.female_filter_age_switch)
    PrefStore.getCommon().put(PrefKeys.isMaleShowActivityTab, value = canScreenShots.is_male_show_activity_tab)
    PrefStore.getCommon().put(PrefKeys.isFemaleShowActivityTab, value = canScreenShots.is_female_show_activity_tab)
    PrefStore.getCommon().put(PrefKeys.isShowIntimacyFriendMoment, value = canScreenShots.is_show_intimacy_friend_moment)
    PrefStore.getCommon().put(PrefKeys.activityTabTxt, value = canScreenShots.activity_tab_txt?:"")
    PrefStore.getCommon().put(PrefKeys.momentFilter, value = canScreenShots.moment_filter)
    PrefStore.getCommon().put(PrefKeys.imDefaultBg, value = canScreenShots.im_default_bg?:"")
    PrefStore.getCommon().put(PrefKeys.openCommonMsgYuanyuan, value = canScreenShots.is_show_common_msg_yuanyuan)
    PrefStore.getCommon().put(PrefKeys.albumVisibleIntimacy, value = canScreenShots.album_visible_intimacy)
    // Only a positive size is stored. A zero or negative value keeps the limit saved earlier.
    if(canScreenShots.roman_upload_video_max_size>0){
        PrefStore.getCommon().put(PrefKeys.uploadVideoMaxSize, value = canScreenShots.roman_upload_video_max_size)
    }
    PrefStore.getCommon().put(PrefKeys.femaleImGiftWallBuzType, value = canScreenShots.female_im_gift_wall_buz_type)
    PrefStore.getCommon().put(PrefKeys.femaleVideoGiftWallBuzType, value = canScreenShots.female_video_gift_wall_buz_type)
    PrefStore.getCommon().put(PrefKeys.maleImGiftWallBuzType, value = canScreenShots.male_im_gift_wall_buz_type)
    PrefStore.getCommon().put(PrefKeys.maleVideoGiftWallBuzType, value = canScreenShots.male_video_gift_wall_buz_type)
    // A non-positive interval is clamped to 1. For example, 0 or -5 stores 1, while 30 stores 30.
    PrefStore.getCommon().put(PrefKeys.rejectRecmmendTimeInternalTime, value = if (canScreenShots.reject_recommend_interval_time <= 0) 1 else canScreenShots.reject_recommend_interval_time)
    PrefStore.getCommon().put(PrefKeys.funcIntroduction, value = canScreenShots.func_introduction.toJsonString())

    // Empty content leaves the previously stored text in place, unlike the risk warning fields
    // above, which are overwritten with "".
    if (!StringUtils.isEmpty(canScreenShots.intimacy_male_content)) {
        PrefStore.getCommon().put(PrefKeys.intimacyMaleContent, value = canScreenShots.intimacy_male_content)
    }

    if (!StringUtils.isEmpty(canScreenShots.intimacy_female_content)) {
        PrefStore.getCommon().put(PrefKeys.intimacyFemaleContent, value = canScreenShots.intimacy_female_content)
    }

    // Each rate is coin_num divided by rmb as floats. For example, coin_num 100 and rmb 10 stores
    // 10.0. Coin names other than "gold" and "point" are ignored, and a repeated name overwrites
    // the earlier entry's rate.
    if (canScreenShots.coin_rmb_rate != null && !canScreenShots.coin_rmb_rate!!.isEmpty()) {
        for (coinRmbRate in canScreenShots.coin_rmb_rate!!) {
            if (coinRmbRate.coin == "gold") {
                val aFloat = coinRmbRate.coin_num.toFloat() / coinRmbRate.rmb.toFloat()
                PrefStore.getCommon().put(PrefKeys.goldRmbRate, value = aFloat)
            } else if (coinRmbRate.coin == "point") {
                val aFloat = coinRmbRate.coin_num.toFloat() / coinRmbRate.rmb.toFloat()
                PrefStore.getCommon().put(PrefKeys.pointRmbRate, value = aFloat)
            }
        }
    }
    val imTipShowHeadGap = canScreenShots.im_tip_show_head_gap
    // 缓存有效期为六个月
    val expireMillis: Long = DbCacheUtils.month2TimeMillis(6)
    // A failed save is logged with its value and swallowed, so the PrefStore writes above stay in
    // effect.
    try {
        DbCacheUtils.save(1, "im_tip_show_head_gap", Gson().toJson(imTipShowHeadGap), System.currentTimeMillis() + expireMillis, null)
    } catch (e: Exception) {
        Logger.error("DbSave", "DbSave save the value:im_tip_show_head_gap:$imTipShowHeadGap")
    }
}
