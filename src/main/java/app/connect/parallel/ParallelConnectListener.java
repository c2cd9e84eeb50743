/*
 * Turns the result of one connect attempt into the strategy's shared state, making its updates
 * while holding the strategy's lock. Errors become ConnectFail entries, or ConnectCancel entries
 * once the strategy is cancelled. onFailure becomes a ConnectCancel. Each result counts down the
 * type's pendingCount so that the last result can call finishType. The first success wins the
 * type: it installs its channel, reports a summary and resets the strategy, and later successes
 * normally close their channel.
 */
package app.connect.parallel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.config5.ConfigurationManager;
import app.conn.channel.ConnChannel;
import app.log.Logger2;
import codec.Utils;
import app.channel.Channel;
import app.network.NetworkUtils;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** 连接任务的监听器 */
public class ParallelConnectListener implements Channel.ResultCallback {
    public final ConnectTask task;
    public final ConnChannel channel;

    public ParallelConnectListener(ConnectTask task, ConnChannel channel) {
        this.task = task;
        this.channel = channel;
    }

    /** 连接失败 */
    @Override
    public void onError(long cost, @NonNull Exception e) {
        Logger2.info("ParallelConnectStrategy", String.format("[%s] connect failed -> %s", channel.getId(), task.address));
        // Once another address of this type has succeeded, the error is ignored and pendingCount
        // is not touched.
        if (task.cancelled.get()) return;
        // Both values are read before taking the lock. isLast is true only for the result that
        // brings pendingCount to zero, e.g. the third error of three addresses.
        final boolean isCancelled = task.strategy.isCancelled();
        final boolean isLast = task.pendingCount.decrementAndGet() <= 0;
        // 线程安全的变量操作
        synchronized (task.strategy) {
            // After a strategy-wide cancel the error is recorded as a cancel, not a failure, so
            // flush reports it in the cancel list.
            if (isCancelled) {
                task.strategy.runIfAnyConnecting(() -> {
                    task.strategy.cancelEvents.add(new ConnectCancel(task.type, task.address,
                            "user cancel: original exp=" + e, cost));
                });
            } else {
                ConnectFail fail;
                ConnectFail finalFail;
                // The error is wrapped as a plain InkeConnException only when the device is both
                // connected and has an available network; otherwise it is marked as
                // NoNetWorkException.
                if (Utils.isNetworkConnected(ConfigurationManager.getContext()) &&
                        NetworkUtils.isNetworkAvailable(ConfigurationManager.getContext())) {
                    fail = new ConnectFail(task.type, task.address, new InkeConnException(e), cost);
                } else {
                    fail = new ConnectFail(task.type, task.address, new InkeConnException.NoNetWorkException(e), cost);
                }
                finalFail = fail;
                task.strategy.runIfAnyConnecting(() -> {
                    task.strategy.failures.add(finalFail);
                });
            }
            // Marks the type as no longer connecting so that connect may start it again.
            // finishType then flushes only if this was the last type in the connecting set.
            if (isLast) {
                task.strategy.connectingMap.put(task.type, false);
                final List<ConnectFail> fails = new ArrayList<>(task.strategy.failures);
                task.strategy.finishType(task.type, () -> task.strategy.flush(task.pipeline, isCancelled));
                // Reports only this type's entries, copied from the shared failure list before the flush clears it.
                task.strategy.sendFailures(task.pipeline, task.type, fails);
            }
        }
    }

    /** 连接取消 */
    @Override
    public void onFailure(long cost, @NonNull String reason) {
        Logger2.info("ParallelConnectStrategy", String.format("[%s] connect cancel -> %s", channel.getId(), task.address));
        // Same early return as onError: after another address has won, pendingCount is left as is.
        if (task.cancelled.get()) return;

        // 线程安全的变量操作
        synchronized (task.strategy) {
            task.strategy.runIfAnyConnecting(() -> {
                task.strategy.cancelEvents.add(new ConnectCancel(task.type, task.address, reason, cost));
            });

            // Counts down inside the lock, unlike onError. Reaching zero finishes the type, and
            // the flush uses the strategy's cancel state as it is at that moment.
            if (task.pendingCount.decrementAndGet() <= 0) {
                task.strategy.connectingMap.put(task.type, false);
                task.strategy.finishType(task.type,
                        () -> task.strategy.flush(task.pipeline, task.strategy.isCancelled()));
            }
        }
    }

    /** 连接成功 */
    @Override
    public void onSuccess(long cost) {
        Logger2.info("ParallelConnectStrategy", String.format("[%s] connect success -> %s", channel.getId(), task.address));
        // The short-circuit lets the first success flip the shared flag and win without
        // decrementing, while a later success only decrements. With three addresses: A fails
        // (3→2), B succeeds and wins, C succeeds later (2→1), is not available and closes its
        // channel.
        final boolean available = task.cancelled.compareAndSet(false, true) || task.pendingCount.decrementAndGet() <= 0;
        // 线程安全的变量操作
        synchronized (task.strategy) {
            // After a strategy-wide cancel the successful channel is closed and logged as a
            // cancel. Only a winner or a last result finishes the type, and it flushes as
            // cancelled.
            if (task.strategy.isCancelled()) {
                channel.close();
                task.strategy.runIfAnyConnecting(() -> {
                    task.strategy.cancelEvents.add(new ConnectCancel(task.type, task.address,
                            "user cancel: close channel", cost));
                });
                if (available) {
                    task.strategy.finishType(task.type, () -> task.strategy.flush(task.pipeline, true));
                }
            } else if (available) {
                task.strategy.connectingMap.put(task.type, false);
                final ConnectSuccess success = new ConnectSuccess(task.type, task.address, cost);
                task.strategy.dispatchChannel(task.pipeline, channel, success);
                task.strategy.sendSuccess(task.pipeline, task.type, success, task.strategy.failures);
                // Clears the connecting set and both result lists for the whole round, so results
                // still arriving for other types are no longer recorded.
                task.strategy.reset();
            } else {
                channel.close();
                Logger2.info("ParallelConnectStrategy", String.format("[%s] connection canceled: because already has faster one -> %s",
                        channel.getId(), task.address));
            }
        }
    }
}
