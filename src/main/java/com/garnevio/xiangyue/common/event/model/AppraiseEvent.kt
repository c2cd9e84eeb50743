package com.garnevio.xiangyue.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/**
 * The appraisal after a call: type 0 closed, 1 confirmed with nothing chosen, 2 submitted with the reason id.
 */
@LogReport(md_etype = LogType.Action, md_eid = "video_appraise")
class AppraiseEvent : TrackableModel {
    var type: Int = 0
    var id: Int = -1
    var callId: String = ""
}
