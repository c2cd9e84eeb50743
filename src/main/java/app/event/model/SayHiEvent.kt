package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The user went on to the say-hi settings. */
@LogReport(md_etype = LogType.Action, md_eid = "say_hi_setting")
class SayHiEvent : TrackableModel
