package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The user went on to the matching or the authentication from a moment or the hall. */
@LogReport(md_etype = LogType.Action, md_eid = "match_enter")
class MatchEnterEvent : TrackableModel
