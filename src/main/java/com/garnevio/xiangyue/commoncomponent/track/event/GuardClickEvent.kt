package com.garnevio.xiangyue.commoncomponent.track.event

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** Tracked when the guard button of a page is tapped: whether a guard is on ([isGuard]) and where ([type]). */
@LogReport(md_etype = LogType.Action, md_eid = "guard_click")
class GuardClickEvent : TrackableModel {
    var isGuard: Int = 0
    var type: Int = 0
}
