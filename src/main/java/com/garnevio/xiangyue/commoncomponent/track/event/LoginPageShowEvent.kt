package com.garnevio.xiangyue.commoncomponent.track.event

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The login page was shown. */
@LogReport(md_etype = LogType.Visit, md_eid = "login_page_show")
class LoginPageShowEvent : TrackableModel
