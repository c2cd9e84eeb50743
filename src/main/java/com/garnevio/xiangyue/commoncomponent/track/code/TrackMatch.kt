package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * A step of matching, at time: 0 started, 1 matched (with the peer's uid), 2 cancelled, 4 timed out.
 */
@LogReport(md_etype = LogType.Action, md_eid = "match_action")
class TrackMatch(val time: String, val type: Int, val peer_uid: Long = 0) : TrackableModel
