package app.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The user opened a chat from the hall. */
@LogReport(md_etype = LogType.Action, md_eid = "hall_chat_start")
class ChatStartEvent : TrackableModel
