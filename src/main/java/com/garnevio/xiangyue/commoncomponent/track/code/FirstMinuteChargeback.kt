package com.garnevio.xiangyue.commoncomponent.track.code

import app.event.EventPoster
import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * The recharge tip of a call's first minute: action 2 closed, 3 pay tapped, 4 paid (with the money), for the call
 * openId and the tip raised at eventTime.
 */
@LogReport(md_etype = LogType.Action, md_eid = "first_minute_chargeback")
class FirstMinuteChargeback(
    val openId: String?,
    val eventTime: Long,
    val action: String,
    val money: String? = null
) : TrackableModel {
    fun sendTrack() {
        EventPoster.postSafely(this)
    }
}
