// Stand-in for the one-click phone login SDK's report trigger (the carrier sign-in service's inside, not served): the
// report manager that app.auth.task.ReportCountTask works on.
package app.auth.task;

public class ReportHost {
    public final ReportManager manager;

    public ReportHost(ReportManager manager) {
        this.manager = manager;
    }
}
