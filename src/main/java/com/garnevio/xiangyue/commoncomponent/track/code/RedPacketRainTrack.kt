package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * A red-packet rain submitted (type 0) or rewarded (type 1): the rain, the user, the call (room), the taps on packets
 * and gift bags, and what was given (extra1 ingots, extra2 props).
 */
@LogReport(md_etype = LogType.Action, md_eid = "red_packet_rain")
class RedPacketRainTrack(
    val type: Int,
    val red_packet_id: String,
    val uid: String,
    val room_id: String,
    val red_packet_click_num: String,
    val props_click_num: String,
    val session_id: String,
    val is_auto_open: Boolean,
    val extra1: String?,
    val extra2: String?,
    val source: String,
    val restart_app: Boolean
) : TrackableModel
