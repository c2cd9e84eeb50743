/*
 * Runs a task after a fixed delay, keeping one pending future. Before scheduling a new runnable,
 * schedule passes any unfinished pending future to Utils.cancelFuture, then replaces it. cancel
 * passes the current pending future to Utils.cancelFuture.
 */
package m.a.g.c.c.h.retry;

import androidx.annotation.GuardedBy;

import codec.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 对延时任务进行管理，在指定的间隔后执行一个任务。
 *
 * <p>重新调度时会先取消尚未完成的任务。
 */
public class DelayedRunner {
    public final ScheduledExecutorService executor;
    public final long delay;
    public final TimeUnit unit;

    public @GuardedBy("this") ScheduledFuture<?> pending;

    public DelayedRunner(ScheduledExecutorService executor,
                         long delay,
                         TimeUnit unit) {
        this.executor = executor;
        this.delay = delay;
        this.unit = unit;
    }

    /**
     * The int overload widens the delay to long and stores the same fields as the long
     * constructor.
     */
    public DelayedRunner(ScheduledExecutorService executor,
                         int delay,
                         TimeUnit unit) {
        this.executor = executor;
        this.delay = delay;
        this.unit = unit;
    }

    public synchronized void schedule(Runnable runnable) {
        if (pending != null && !pending.isDone()) {
            Utils.cancelFuture(pending);
        }
        pending = executor.schedule(runnable, delay, unit);
    }

    /**
     * Converts the stored delay to milliseconds; for example, 2 SECONDS gives 2000.
     */
    public long getDelayMillis() {
        return unit.toMillis(delay);
    }

    public synchronized void cancel() {
        Utils.cancelFuture(pending);
    }
}
