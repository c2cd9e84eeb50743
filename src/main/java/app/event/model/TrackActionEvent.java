package app.event.model;

import app.tracker.annotation.LogReport;
import app.util.TrackableModel;
import tech.fenmeria.tracker.model.LogType;

/**
 * A step on the bind-phone page: action_type "1" page shown, "2" one-click panel shown, "3" one-click
 * bind, "4" other number (manual entry), "5" bind with the code, "6" back.
 */
@LogReport(md_etype = LogType.Action, md_eid = "bind_phone_page_action")
public class TrackActionEvent implements TrackableModel {
    public String action_type;
}
