package com.garnevio.xiangyue.commoncomponent.message.event

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The tracked event of a greeting sent to [peer_uid] from the online first chat (EventPoster). */
@LogReport(md_etype = LogType.Action, md_eid = "online_first_chat_send")
class PeerEvent : TrackableModel {
    var peer_uid: Long = 0
}
