/*
 * Flushes the owning PeriodicFlushStrategy on its executor when the app moves to the background,
 * at most once per 3 seconds.
 */
package app.tracker.send;

import app.lifecycle2.ForegroundListener;

public class IntervalFlushTrigger implements ForegroundListener {

    public final PeriodicFlushStrategy mOwner;

    public IntervalFlushTrigger(PeriodicFlushStrategy owner) {
        mOwner = owner;
    }

    @Override
    public void onForeground() {
        // do nothing
    }

    @Override
    public void onBackground() {
        long now = System.currentTimeMillis();
        long interval = now - PeriodicFlushStrategy.getLastFlushTime(mOwner);
        // For example, with the last flush at 10000 and now at 12500 the gap is 2500 ms, so the
        // flush is skipped. The time is stamped before the task is queued.
        if (interval > 3000) {
            PeriodicFlushStrategy.setLastFlushTime(mOwner, now);
            mOwner.executor.submit(() -> PeriodicFlushStrategy.flushNow(mOwner));
        }
    }
}
