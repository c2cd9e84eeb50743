/*
 * A tracking model reported as an action under the id answer_call. The answer field carries the
 * reply as text.
 */
package com.garnevio.xiangyue.common.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** An incoming call answered ("1" accepted). */
@LogReport(md_etype = LogType.Action, md_eid = "answer_call")
class AnswerCallEvent : TrackableModel {
    var answer: String = ""
}
