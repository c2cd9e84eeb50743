/*
 * Runs a single Netty connect from a caller-supplied Bootstrap and reports the outcome twice,
 * first to the shared ConnStateDispatcher and then to the per-call ConnectCallback. connect
 * validates its input, announces the start, and attaches a listener that times the attempt and
 * routes it to one of the private on* helpers. The returned ChannelFuture is kept under the
 * instance lock, so isConnecting, getChannel and cancel act on the latest attempt.
 */
package app.tcpping.connect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import app.tcpping.listener.ConnStateDispatcher;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.log.Logger2;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ConnectTimeoutException;
import io.netty.util.concurrent.Future;

import java.util.Optional;

import tech.fenmeria.tcpping.conn.phase.connect.exp.ConnectFailedException;

public class TcpPingConnector {

    public static final String TAG = "TcpPingConnect";

    public final ConnStateDispatcher stateListener;

    /**
     * The latest attempt's future; null until a connect call gets one back, and replaced by each
     * later call.
     */
    @GuardedBy("this")
    public ChannelFuture future;

    public TcpPingConnector(@NonNull ConnStateDispatcher stateListener) {
        this.stateListener = stateListener;
    }

    private void onConnected(@NonNull Channel channel, @NonNull String host, int port, @NonNull ConnectCallback callback, long cost) {
        stateListener.onConnectSuccess(host, port, cost);
        callback.onConnected(channel, host, port, cost);
    }

    private void onFailed(@NonNull ConnectCallback callback, Throwable rawCause, long cost) {
        Throwable cause = rawCause;
        // A failure without a cause still gives both receivers a non-null Throwable.
        if (cause == null) {
            cause = new ConnectFailedException("unknown cause");
        }
        // Listeners get Netty's timeout through onConnectTimeout, while the callback gets this
        // package's own ConnectTimeoutException wrapping it.
        if (cause instanceof ConnectTimeoutException) {
            stateListener.onConnectTimeout(cause, cost);
            callback.onFailed(new tech.fenmeria.tcpping.conn.phase.connect.exp.ConnectTimeoutException(cause), cost);
        } else {
            stateListener.onConnectFailed(cause, cost);
            callback.onFailed(cause, cost);
        }
    }

    private void onCanceled(@NonNull String host, int port, @NonNull ConnectCallback callback, long cost) {
        stateListener.onConnectCanceled(host, port, cost);
        callback.onCanceled(host, port, cost);
    }

    public void connect(@NonNull Bootstrap unconnectedBootstrap, String host, int port, ConnectCallback callback) {
        // Bad input fails at once with cost 0 and reaches only the callback, so the dispatcher
        // sees neither a start nor a failure.
        if (TextUtils.isEmpty(host)) {
            callback.onFailed(new ConnectFailedException("empty or null host = " + host), 0);
            return;
        }
        // Ports 0 and 65535 pass; -1 and 65536 fail.
        if (port < 0 || port > 65535) {
            callback.onFailed(new ConnectFailedException("invalid port = " + port), 0);
            return;
        }
        Logger2.info(TAG, "1. connect");
        stateListener.onConnectStart(host, port);
        long startTime = ByteUtils.now();
        try {
            // Netty calls this when the future completes, or at once if it is already done; the
            // if-chain sends each outcome to exactly one helper.
            ChannelFuture future = unconnectedBootstrap.connect(host, port).addListener((Future<? super Void> channelFuture) -> {
                long elapsed = ByteUtils.now() - startTime;
                if (channelFuture.isSuccess()) {
                    onConnected(((ChannelFuture) channelFuture).channel(), host, port, callback, elapsed);
                } else if (channelFuture.isCancelled()) {
                    onCanceled(host, port, callback, elapsed);
                } else {
                    onFailed(callback, channelFuture.cause(), elapsed);
                }
            });
            synchronized (this) {
                this.future = future;
            }
        } catch (Exception e) {
            long elapsed = ByteUtils.now() - startTime;
            stateListener.onConnectFailed(e, elapsed);
            callback.onFailed(e, elapsed);
        }
    }

    public synchronized boolean isConnecting() {
        return future != null && !future.isDone();
    }

    @Nullable
    public synchronized Channel getChannel() {
        // noinspection ConstantConditions
        return (Channel) Optional.ofNullable(future).map(ChannelOfFuture.INSTANCE).filter(ChannelActivePredicate.INSTANCE).orElseGet(() -> null);
    }

    public synchronized void cancel() {
        if (future == null) {
            return;
        }
        if (!future.isDone()) {
            future.cancel(true);
        }
    }
}
