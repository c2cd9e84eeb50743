package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The in-app bar of a new message shown to the user [uid]. */
@LogReport(md_etype = LogType.Action, md_eid = "notification_bar_show_num")
class NotificationBarShowNum(val uid: String) : TrackableModel
