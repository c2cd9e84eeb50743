/*
 * Adds two flush triggers to the timed unreal-time sender: the app going to the background and the
 * switch being turned on. The background trigger is an IntervalFlushTrigger registered in start(),
 * and it reads and writes mLastFlushTime through the static accessors. Both triggers submit
 * flushAll to the shared executor, which calls flushPriority for each priority in enum order.
 */
package app.tracker.send;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

import app.lifecycle2.ForegroundMonitor;

import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * 分优先级的首次上报延迟, 之后均以 {@code T} 为间隔.
 * <ul>
 *   <li>{@code Core}: T</li>
 *   <li>{@code Important}: T + 5s</li>
 *   <li>{@code Normal}: T + 10s</li>
 * </ul>
 * 其中 {@code T} 表示配置的上报间隔时间，单位：秒.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PeriodicFlushStrategy extends UnrealTimeSendStrategy {

    /** App切到后台时立即刷新事件，该常量用于防抖（3秒） */
    public static final long FLUSH_INTERVAL_MS = 3000L;
    /** 上次进入后台时刷新事件的时间戳 */
    public long mLastFlushTime = 0;

    public PeriodicFlushStrategy(@NonNull ScheduledExecutorService executor) {
        super(executor);
    }

    public static long getLastFlushTime(PeriodicFlushStrategy owner) {
        return owner.mLastFlushTime;
    }

    public static long setLastFlushTime(PeriodicFlushStrategy owner, long lastFlushTime) {
        owner.mLastFlushTime = lastFlushTime;
        return lastFlushTime;
    }

    public static void flushNow(PeriodicFlushStrategy owner) {
        owner.flushAll();
    }
    // ================== 发送时机：定时扫描 ==================

    @Override
    public void start() {
        super.start();
        // Each call registers a new trigger. When start() is reached through the parent's
        // startOnce, this happens only once.
        ForegroundMonitor.getInstance().addListener(new IntervalFlushTrigger(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling sends whatever piled up while the switch was off, because flushPriority returns
        // without sending while disabled.
        if (enabled) {
            executor.submit(this::flushAll);
        }
    }

    private void flushAll() {
        // Flushing priorities one after another means each one gets its own upload and its own
        // UnrealTimeCallback.
        for (TrackerPriority priority : TrackerPriority.values()) {
            if (priority != null) {
                flushPriority(priority);
            }
        }
    }
}
