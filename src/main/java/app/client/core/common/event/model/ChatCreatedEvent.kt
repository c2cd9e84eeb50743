package app.client.core.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * The tracked event of a tap on a user of the online first chat (EventPoster): [peer_uid] is the user, [createTime] the
 * time of the group that listed him.
 */
@LogReport(md_etype = LogType.Action, md_eid = "online_first_chat_click")
class ChatCreatedEvent : TrackableModel {
    var peer_uid: Long = 0
    var createTime: String? = null
}
