package com.garnevio.xiangyue.commoncomponent.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The new user's info page was shown (GSPerfectUserVMActivity). */
@LogReport(md_etype = LogType.Action, md_eid = "perfect_page_show")
class PerfectPageShowEvent : TrackableModel
