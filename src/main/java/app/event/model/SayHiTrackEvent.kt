package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * The say-hi's tracked steps: [type] 0 the batch say-hi refused (with its [reult]), 1 a greeting chosen, 2 the greeting
 * settings opened; [state] the result code where there is one.
 */
@LogReport(md_etype = LogType.Action, md_eid = "say_hi")
class SayHiTrackEvent : TrackableModel {
    var type: Int = 0
    var state: Int = -1
    var reult: String = ""
}
