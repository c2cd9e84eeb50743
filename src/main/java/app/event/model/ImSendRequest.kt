package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * The tracked event of the chat sending a message to peer_uid (EventPoster): type "1" text, "2" picture, "3" voice,
 * "4" user card.
 */
@LogReport(md_etype = LogType.Action, md_eid = "im_send")
class ImSendRequest : TrackableModel {
    var type: String? = null
    var peer_uid: String? = null
}
