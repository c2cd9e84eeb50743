// Stand-in for the one-click phone login SDK's event reports (the carrier sign-in service's inside, not served): the
// reports waiting to go, sent page by page (pageSize each, at most reportCount a pass) by the upload tasks
// (app.auth.task.ReportTask / ReportCountTask). No carrier log server is here: a sent page goes to the log.
package app.auth.task;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class ReportManager {
    /** The reports waiting to go. */
    public static class CountTask {
        private final List<String> reports = new ArrayList<>();

        public synchronized int getCount() {
            return reports.size();
        }

        public synchronized void add(String report) {
            reports.add(report);
        }

        synchronized List<String> take(int count) {
            List<String> page = new ArrayList<>(reports.subList(0, Math.min(count, reports.size())));
            reports.subList(0, page.size()).clear();
            return page;
        }
    }

    private final Context context;
    private final CountTask countTask = new CountTask();
    private ThreadPoolExecutor executor;
    private long reportCount;
    private int pageCount;
    private int pageSize = 50;
    private volatile boolean uploading;

    public ReportManager(Context context) {
        this.context = context;
    }

    public static Context getContext(ReportManager manager) {
        return manager.context;
    }

    public static ThreadPoolExecutor getExecutor(ReportManager manager) {
        return manager.executor;
    }

    public static void setExecutor(ReportManager manager, ThreadPoolExecutor executor) {
        manager.executor = executor;
    }

    public static CountTask getCountTask(ReportManager manager) {
        return manager.countTask;
    }

    public static void setReportCount(ReportManager manager, long count) {
        manager.reportCount = count;
    }

    public static void setPageCount(ReportManager manager, int pageCount) {
        manager.pageCount = pageCount;
    }

    public static int getPageSize(ReportManager manager) {
        return manager.pageSize;
    }

    public static void setUploading(ReportManager manager, boolean uploading) {
        manager.uploading = uploading;
    }

    public static void uploadReports(ReportManager manager) {
        manager.uploading = true;
        long left = manager.reportCount;
        for (int i = 0; i < manager.pageCount && left > 0; i++) {
            List<String> page = manager.countTask.take((int) Math.min(manager.pageSize, left));
            left -= page.size();
            Log.i("ReportManager", "reports sent: " + page);
        }
    }
}
