package app.event.model;

import app.tracker.annotation.LogReport;
import app.util.TrackableModel;
import tech.fenmeria.tracker.model.LogType;

/**
 * A tap on a link in a server system message of the chat (app/message/system): contentUrl is where it leads.
 */
@LogReport(md_etype = LogType.Action, md_eid = "im_system_content_click")
public class ContentClickEvent implements TrackableModel {
    public String contentUrl;
}
