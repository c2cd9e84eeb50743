package app.shared.core.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The hall's filters chosen ([select]) by a user of the given birthday ([userAge]). */
@LogReport(md_etype = LogType.Action, md_eid = "hall_tag_select")
class TagSelectEvent : TrackableModel {
    var select: String? = null
    var userAge: String? = null
}
