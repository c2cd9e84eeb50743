package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The tracked tap on the income reward of a call (VideoIncomeDialog's confirm). */
@LogReport(md_etype = LogType.Action, md_eid = "reward")
class RewardEvent : TrackableModel
