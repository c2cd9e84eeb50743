package com.garnevio.xiangyue.commoncomponent.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** Tracked when the user makes their city visible again. */
@LogReport(md_etype = LogType.Action, md_eid = "open_city_changed")
class OpenCityChangedEvent : TrackableModel
