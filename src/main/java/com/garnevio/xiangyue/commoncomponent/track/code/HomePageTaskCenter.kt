package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The hall's entry to the task center tapped by the user [uid]. */
@LogReport(md_etype = LogType.Action, md_eid = "home_page_task_center")
class HomePageTaskCenter(val uid: String) : TrackableModel
