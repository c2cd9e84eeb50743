package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The tracked event of the user receiving the new user's gift bag (GiftBagDialog's receive buttons). */
@LogReport(md_etype = LogType.Action, md_eid = "gift_bag_receive")
class GiftReceiveEvent : TrackableModel
