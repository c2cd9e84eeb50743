/*
 * Spaces out runs of a task with a growing delay. runWithBackoff runs the task at once when at
 * least the current delay has passed since the last run, then grows the delay through increase.
 * Otherwise it schedules one deferred retry for the remaining time. reset marks the delay as unset
 * again and calls cancelPending.
 */
package m.a.g.c.c.h.retry;

import androidx.annotation.IntRange;
import androidx.annotation.FloatRange;
import androidx.annotation.GuardedBy;

import codec.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 控制指数回退：每次执行后等待时间乘以倍数，直到达到最大值。
 *
 * <p>距上次执行的间隔不足当前等待时间时，延后调度执行，同一时间只保留一个待执行的调度。</p>
 */
public class Backoff {
    public volatile long lastAttemptMillis;
    public final float multiplier;
    public final int maxDelay;
    public final int initialDelay;
    public volatile @GuardedBy("this") ScheduledFuture<?> scheduledFuture;

    @GuardedBy("this")
    public int currentDelayMs = -1;

    public Backoff(@IntRange(from = 1L) int initialDelay,
                   @FloatRange(from = 1.0) float multiplier,
                   @IntRange(from = 1L) int maxDelay) {
        this.initialDelay = initialDelay;
        this.multiplier = multiplier;
        this.maxDelay = maxDelay;
    }

    public synchronized void increase() {
        // A value of zero or less means unset: the first call sets initialDelay, and later calls
        // multiply and cap. With 100, 2.0 and 1000, the delays go 100, 200, 400, 800, 1000.
        if (currentDelayMs <= 0) {
            currentDelayMs = initialDelay;
        } else {
            currentDelayMs = Math.min((int) (currentDelayMs * multiplier), maxDelay);
        }
    }

    // 尚未设置等待时间时使用初始等待时间
    public synchronized int getCurrentDelay() {
        if (currentDelayMs <= 0) {
            currentDelayMs = initialDelay;
        }
        return currentDelayMs;
    }

    public synchronized void reset() {
        currentDelayMs = -1;
        cancelPending();
    }

    public synchronized void cancelPending() {
        Utils.cancelFuture(scheduledFuture);
    }

    public void runWithBackoff(ScheduledExecutorService executor, Runnable task) {
        long millisSinceLast = Utils.elapsedRealtime() - lastAttemptMillis;
        if (millisSinceLast >= getCurrentDelay()) {
            lastAttemptMillis = Utils.elapsedRealtime();
            task.run();
            increase();
        } else {
            // The retry re-enters runWithBackoff, which checks the elapsed time again. While a
            // retry is still pending, further calls return without scheduling another, so repeated
            // calls collapse into one.
            long retryMillis = getCurrentDelay() - millisSinceLast;

            synchronized (this) {
                if (scheduledFuture != null && !scheduledFuture.isDone()) {
                    return;
                }

                scheduledFuture = executor.schedule(
                        () -> runWithBackoff(executor, task), retryMillis, TimeUnit.MILLISECONDS
                );
            }
        }
    }
}
