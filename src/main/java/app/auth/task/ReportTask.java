package app.auth.task;

import app.auth.util.PrefsUtil;

public class ReportTask implements Runnable {
    public final ActivityReportListener owner;

    public ReportTask(ActivityReportListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Refreshes the report count from preferences first, defaulting to 100 when nothing is
        // stored.
        ReportManager.setReportCount(
                owner.reporter,
                PrefsUtil.getLong(
                        ReportManager.getContext(owner.reporter),
                        "reportCount",
                        100L
                )
        );
        if (ReportManager.getCountTask(owner.reporter) == null) return;
        if (ReportManager.getCountTask(owner.reporter).getCount() > 0) {
            ReportManager.setPageCount(
                    owner.reporter,
                    (int) Math.ceil(ReportManager.getCountTask(owner.reporter).getCount() * 1F / ReportManager.getPageSize(owner.reporter))
            );
            ReportManager.uploadReports(owner.reporter);
            // The uploading flag is cleared only when there were reports to upload, and only after
            // uploadReports returns.
            ReportManager.setUploading(owner.reporter, false);
        }
    }
}
