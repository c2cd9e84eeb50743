package com.garnevio.xiangyue.commoncomponent.track.event

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** Tracked when a video call is started from a homepage. */
@LogReport(md_etype = LogType.Action, md_eid = "video_call_click")
class VideoCallClickEvent : TrackableModel
