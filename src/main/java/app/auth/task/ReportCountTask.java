package app.auth.task;

import app.auth.util.PrefsUtil;

/**
 * Runs the same upload pass as ReportTask for a ReportHost owner. Any exception is caught and
 * printed here instead of escaping the runnable.
 */
public class ReportCountTask implements Runnable {
    public final ReportHost owner;

    public ReportCountTask(ReportHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ReportManager.setReportCount(
                    owner.manager,
                    PrefsUtil.getLong(
                            ReportManager.getContext(owner.manager),
                            "reportCount",
                            100L
                    )
            );
            if (ReportManager.getCountTask(owner.manager) == null) return;
            if (ReportManager.getCountTask(owner.manager).getCount() > 0) {
                // The page count rounds up: 101 pending reports with a page size of 50 give 3
                // pages.
                ReportManager.setPageCount(owner.manager, (int) Math.ceil(ReportManager.getCountTask(owner.manager).getCount() * 1F / ReportManager.getPageSize(owner.manager)));
                ReportManager.uploadReports(owner.manager);
                ReportManager.setUploading(owner.manager, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
