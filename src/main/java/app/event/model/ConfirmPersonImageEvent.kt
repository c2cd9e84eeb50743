package app.event.model

import app.tracker.annotation.LogReport
import app.util.TrackableModel
import tech.fenmeria.tracker.model.LogType

/** The user went on from the portrait guide to confirm the portrait. */
@LogReport(md_etype = LogType.Action, md_eid = "confirm_person_image")
class ConfirmPersonImageEvent : TrackableModel
