package com.garnevio.xiangyue.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** Reported when the splash has taken the server's app settings into the common prefs. */
@LogReport(md_etype = LogType.Quality, md_eid = "config_changed")
class ConfigChangedEvent : TrackableModel
