package com.garnevio.xiangyue.commoncomponent.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The new user tapped the go button of the info page (GSPerfectUserVMActivity). */
@LogReport(md_etype = LogType.Action, md_eid = "perfect_go_click")
class PerfectGoClickEvent : TrackableModel
