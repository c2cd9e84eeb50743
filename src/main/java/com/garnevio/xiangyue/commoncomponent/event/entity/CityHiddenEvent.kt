package com.garnevio.xiangyue.commoncomponent.event.entity

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** Tracked when the user hides their city. */
@LogReport(md_etype = LogType.Action, md_eid = "city_hidden")
class CityHiddenEvent : TrackableModel
