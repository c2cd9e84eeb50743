/*
 * Sends a result string to the tracker by wrapping it in an annotated object. The annotation marks
 * it as a real-time Action event with id push_issue_result.
 */
package app.push.log2;

import app.tracker.TrackerManager;
import app.tracker.annotation.LogReport;

import tech.fenmeria.tracker.model.LogType;

public class PushIssueReporter {

    public static void reportResult(String result) {
        IssueResult issue = new IssueResult();
        issue.result = result;
        TrackerManager.getInstance().trackAnnotated(issue);
    }

    @LogReport(isRealTime = true, md_eid = "push_issue_result", md_etype = LogType.Action)
    private static class IssueResult {
        public String result = "";
    }

}
