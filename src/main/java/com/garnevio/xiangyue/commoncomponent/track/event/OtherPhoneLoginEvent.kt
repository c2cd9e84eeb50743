package com.garnevio.xiangyue.commoncomponent.track.event

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The user left one-key login for the phone and code form. */
@LogReport(md_etype = LogType.Action, md_eid = "login_other_phone")
class OtherPhoneLoginEvent : TrackableModel
