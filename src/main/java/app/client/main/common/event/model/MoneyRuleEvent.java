package app.client.main.common.event.model;

import app.tracker.annotation.LogReport;
import app.util.TrackableModel;
import tech.fenmeria.tracker.model.LogType;

/**
 * A tap on the income label of a chat message, which opens the earning rules (OtherTextMsgHolder).
 */
@LogReport(md_etype = LogType.Action, md_eid = "im_money_rule_click")
public class MoneyRuleEvent implements TrackableModel {
}
