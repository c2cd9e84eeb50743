package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The reply on the in-app bar of a new message tapped by the user [uid]. */
@LogReport(md_etype = LogType.Action, md_eid = "notification_bar_reply_num")
class NotificationBarReplyNum(val uid: String) : TrackableModel
