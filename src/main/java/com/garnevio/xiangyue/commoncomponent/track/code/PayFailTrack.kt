package com.garnevio.xiangyue.commoncomponent.track.code

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** A payment that the pay SDK reported failed, with the SDK's answer as JSON. */
@LogReport(md_etype = LogType.Action, md_eid = "pay_fail")
class PayFailTrack(val result: String) : TrackableModel
