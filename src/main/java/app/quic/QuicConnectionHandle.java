/*
 * Cancellable handle for one QLinkClient that runs every check and stop on the given executor,
 * which QuicChannel passes as its single-thread scheduler. Client access therefore never overlaps
 * other scheduled work. A handle built with no client counts as not running and therefore as
 * cancelled.
 */
package app.quic;

import app.channel.Channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tech.fenmeria.qlink.QLinkClient;

public class QuicConnectionHandle implements Channel.Cancellable {
    @Nullable
    public final QLinkClient client;
    public final ExecutorService executor;

    public QuicConnectionHandle(@Nullable QLinkClient inputClient, @NonNull ExecutorService inputExecutor) {
        client = inputClient;
        executor = inputExecutor;
    }

    // Reports the client as cancelled when the check itself fails
    @Override
    public boolean isCancelled() {
        return !isRunning();
    }

    /**
     * Blocks until the executor answers. An interrupt is re-flagged on the current thread and,
     * like a failed check, reads as not running.
     */
    public boolean isRunning() {
        QLinkClient client = this.client;
        if (client == null) {
            return false;
        }
        Future<Boolean> future = executor.submit(() -> isClientOpen(client));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException ex) {
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void cancel() {
        // Waits at most 3 seconds for the stop. A timeout or failure is only logged, so the client
        // may still be open when cancel returns.
        Future<?> future = executor.submit(() -> {
            QLinkClient client = this.client;
            if (isClientOpen(client)) {
                client.stop();
            }
        });
        try {
            future.get(3, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    private boolean isClientOpen(@Nullable QLinkClient inputClient) {
        return inputClient != null && !inputClient.isClosed();
    }
}
