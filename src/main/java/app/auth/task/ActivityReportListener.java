package app.auth.task;

import android.app.Activity;

import app.auth.util.ActivityLifecycle.ActivityListener;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ActivityReportListener implements ActivityListener {
    public final ReportManager reporter;

    public ActivityReportListener(ReportManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onActivity(Activity activity) {
        try {
            // The executor is created on first use and replaced once shut down, so later activity
            // events can still schedule reports.
            if (ReportManager.getExecutor(reporter) == null || ReportManager.getExecutor(reporter).isShutdown()) {
                // With an unbounded queue the pool never grows past its single core thread, so
                // upload passes run one at a time in submission order.
                ReportManager.setExecutor(reporter, new ThreadPoolExecutor(
                        1,
                        Integer.MAX_VALUE,
                        120, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>()
                ));
            }
            ReportManager.getExecutor(reporter).execute(new ReportTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
