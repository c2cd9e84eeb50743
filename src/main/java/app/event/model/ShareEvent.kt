package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** A share: its [type] (the share's kind) and the [url] shared. */
@LogReport(md_etype = LogType.Action, md_eid = "share")
class ShareEvent : TrackableModel {
    var type: String? = null
    var url: String? = null
}
