package app.event.model;

import app.tracker.annotation.LogReport;
import app.util.TrackableModel;
import tech.fenmeria.tracker.model.LogType;

/**
 * A tap on the login page: action_type "1" one-key login, "3" WeChat login, "4" agreeing to the
 * policies.
 */
@LogReport(md_etype = LogType.Action, md_eid = "login_page_action")
public class LoginActionEvent implements TrackableModel {
    public String action_type;
}
