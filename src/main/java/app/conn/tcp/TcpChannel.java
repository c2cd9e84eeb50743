/*
 * Runs one TCP connection to a fixed address over a shared Netty bootstrap and bridges it to the
 * channel base class. connect installs a pipeline initializer, starts the connect and reports the
 * result to the callback. The Netty socket becomes this.channel through attachChannel, which is
 * called by the connect listener or by the inbound handler when the socket goes active. Outgoing
 * messages are encoded by the codec and written as wrapped bytes, and incoming frames are decoded
 * and dispatched. The report methods turn pipeline state changes into dispatched events. The
 * connecting flag and connectStartTime are shared between connect, its listener and the stats
 * report.
 */
package app.conn.tcp;

import android.util.Log;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.atomic.AtomicLong;

import app.channel.BaseChannel;
import app.channel.CallbackUtils;
import app.channel.codec.Codec;
import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;
import app.channel.send.SendCallback;
import app.channel.send.SendCallbacks;
import app.conn.common.address.NetAddress;
import frame.decode.FrameDecoder;
import codec.Utils;
import app.net.channel.ChannelUtils;
import app.log.Logger2;

import tech.fenmeria.comm.conn.core.InkeConnException;

public class TcpChannel<T> extends BaseChannel<T> {

    public static final String TAG = "TcpChannel";

    public static final String TYPE = "tcp";

    /**
     * Shared by all instances, so ids are unique within the process; the first channel gets 1
     * because incrementAndGet runs before the value is read.
     */
    public static final AtomicLong ID_GENERATOR = new AtomicLong(0L);

    @NonNull
    public final Bootstrap bootstrap;
    @NonNull
    public final NetAddress address;
    public final long connectionId;

    /**
     * Both timeouts are read as milliseconds when the pipeline is built: 15 s for writes and 30 s
     * for reads.
     */
    public long writeTimeout = 15_000;
    public long readTimeout = 30_000;
    /**
     * Set only through attachChannel; volatile so that send, close and isActive, which take no
     * lock, read the latest socket.
     */
    @Nullable
    public volatile Channel channel;
    /**
     * True from the start of a connect until its listener runs or the connect throws; a second
     * connect in between is turned away.
     */
    public volatile boolean connecting = false;
    /**
     * Reset at each connect; both the callback duration and the reconnect event cost are measured
     * from it.
     */
    public volatile long connectStartTime = Utils.elapsedRealtime();

    public TcpChannel(@NonNull Bootstrap bootstrap, @NonNull NetAddress address) {
        super();
        connectionId = ID_GENERATOR.incrementAndGet();
        this.bootstrap = bootstrap;
        this.address = address;
    }

    /**
     * These static accessors let TcpChannelInitializer read this channel's settings and frame
     * decoder when it builds a pipeline.
     */
    public static long getWriteTimeout(TcpChannel tcpChannel) {
        return tcpChannel.writeTimeout;
    }

    /**
     * Hands the inherited listener field to the pipeline as the decoder that splits the byte
     * stream into frames.
     */
    public static FrameDecoder getCodec(TcpChannel tcpChannel) {
        return tcpChannel.listener;
    }

    public static long getReadTimeout(TcpChannel tcpChannel) {
        return tcpChannel.readTimeout;
    }


    @Override
    @NonNull
    public String getType() {
        return TYPE;
    }

    @Override
    public void close() {
        // Copies the volatile field once, so the null check and the close act on the same socket.
        Channel channel = this.channel;
        if (channel != null) {
            ChannelUtils.closeChannel(channel, getId());
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reportStats() {
        ReconnectEvent event = new ReconnectEvent();
        event.type = getType();
        // Example: a connect started at elapsed time 1000 ms that goes active at 1250 ms reports a
        // cost of 250.
        event.cost = Utils.elapsedRealtime() - connectStartTime;
        event.address = getAddress();
        dispatch(event);
    }

    @Override
    @NonNull
    public NetAddress getAddress() {
        return address;
    }

    @Override
    @NonNull
    public String getId() {
        // For example, the third TcpChannel created in the process has the id "tcp-3".
        return getType() + '-' + connectionId;
    }

    @Override
    public boolean isActive() {
        return isChannelActive(channel);
    }

    @Override
    public void setWriteTimeout(long writeTimeout) {
        Log.i(getId(), "setupWriteTimeout = " + writeTimeout);
        // Takes effect only on the next connect, because initChannel copies the value.
        this.writeTimeout = writeTimeout;
    }

    @Override
    public void setReadTimeout(long readTimeout) {
        Log.i(getId(), "setupReadTimeout = " + readTimeout);
        // Like the write timeout, this is copied when the pipeline is built, so a live connection
        // keeps its old value.
        this.readTimeout = readTimeout;
    }

    @NonNull
    private Bootstrap initBootstrap(@NonNull Bootstrap bootstrap) {
        // Bootstrap.handler returns the same bootstrap, so each connect replaces the handler on
        // the shared bootstrap with a new initializer bound to this channel.
        return bootstrap.handler(new TcpChannelInitializer(this));
    }

    /**
     * Makes the connected socket this channel's own. Whichever comes first, the connect result or the socket's
     * activation (which starts the handshake), does it; an older channel is closed only if it is still active, before
     * this.channel is replaced.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public synchronized void attachChannel(@NonNull Channel channel) {
        Channel oldChannel = this.channel;
        if (oldChannel == channel) {
            return;
        }
        // An old socket that is already inactive is left alone; only the reference is replaced.
        if (oldChannel != null && oldChannel.isActive()) {
            ChannelUtils.closeChannel(oldChannel, getId());
        }
        this.channel = channel;
    }

    private boolean isWritable(@Nullable Channel channel) {
        return channel != null && channel.isWritable();
    }

    @NonNull
    @Override
    public synchronized app.channel.Channel.Cancellable connect(@Nullable app.channel.Channel.ResultCallback callback) {

        // A live socket fails the request at once, with 0 where the listener passes the elapsed
        // time, and a handle whose future is null.
        if (isActive()) {
            CallbackUtils.notifyFailure(callback, 0, new InkeConnException(getId() + ": is connected, no need reopen"));
            return new NettyConnectFuture(null);
        }

        // Reported as a message, not a failure. Because the method is synchronized, this check and
        // the flag set below happen as one step among connect calls.
        if (connecting) {
            CallbackUtils.notifyMessage(callback, 0, "not support open concurrently");
            return new NettyConnectFuture(null);
        }
        connecting = true;
        connectStartTime = Utils.elapsedRealtime();
        Codec<byte[], T> codecRef = codec;
        try {
            // The listener runs once the connect settles. It clears connecting, then reports
            // success, cancellation or failure with the time since connectStartTime.
            ChannelFuture future = initBootstrap(bootstrap)
                    .connect(address.ip, address.port)
                    .addListener((ChannelFutureListener) connectFuture -> {
                        connecting = false;
                        long duration = Utils.elapsedRealtime() - connectStartTime;
                        if (connectFuture.isSuccess()) {
                            // If channelActive already attached this socket, this call returns
                            // without change.
                            attachChannel(connectFuture.channel());
                            CallbackUtils.notifySuccess(callback, duration);
                        } else {
                            // A cancel through NettyConnectFuture ends here and is reported as a
                            // message rather than a failure.
                            if (connectFuture.isCancelled()) {
                                CallbackUtils.notifyMessage(callback, duration, "user cancel");
                            } else {
                                String reason = ChannelUtils.describeFailure(connectFuture);
                                CallbackUtils.notifyFailure(callback, duration, new InkeConnException(reason));
                            }

                        }
                    });

            return new NettyConnectFuture(future);
        } catch (Exception e) {
            connecting = false;
            CallbackUtils.notifyFailure(callback, (Utils.elapsedRealtime() - connectStartTime), new InkeConnException(e));
            return new NettyConnectFuture(null);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reportError(int code, @NonNull String message) {
        // Sent when the socket goes inactive, with code 0 for a plain close or 1000 after an
        // exception.
        DisconnectEvent event = new DisconnectEvent();
        event.type = getType();
        event.address = getAddress();
        event.message = message;
        event.code = code;
        dispatch(event);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reportException(int code, @NonNull Throwable throwable) {
        // Carries the exception that came before the disconnect; NettyInboundHandler sends it
        // before the matching DisconnectEvent.
        ConnectivityEvent event = new ConnectivityEvent();
        event.type = getType();
        event.code = code;
        event.address = getAddress();
        event.cause = throwable;
        dispatch(event);
    }

    @Override
    public void doSend(@NonNull T t, @Nullable SendCallback callback) {
        // The local copy keeps both checks and the write on one socket even if attachChannel swaps
        // the field meanwhile.
        Channel channel = this.channel;

        // Failures before any write use code 2002; write failures use -1, and exceptions thrown by
        // the write call use -2.
        if (!isChannelActive(channel)) {
            SendCallbacks.failure(callback, 2002, "connect is not active");
            return;
        }

        // Netty marks a socket unwritable when its outbound buffer passes the high-water mark; the
        // message is refused rather than queued.
        if (!isWritable(channel)) {
            SendCallbacks.failure(callback, 2002, "connect is not writeable");
            return;
        }

        Codec<byte[], T> codec = this.codec;
        if (codec != null) {
            // A null result means the message was intercepted. It is logged and reported as a failure.
            byte[] bytes = codec.encode(this, t);
            if (bytes != null) {
                writeBytes(channel, bytes, callback);
            } else {
                Logger2.warn(TAG, "handleOutBoundData result == null, 消息被拦截");
                SendCallbacks.failure(callback, 2002, "message intercepted");
            }
        } else {
            Logger2.warn(TAG, "pipeline == null");
            SendCallbacks.failure(callback, 2002, "pipeline == null");
        }
    }

    private void writeBytes(@NonNull Channel channel, @NonNull byte[] bytes, @Nullable SendCallback callback) {
        try {
            // wrappedBuffer wraps the encoded array without copying it, so the array must stay
            // unchanged after this call.
            channel
                    .writeAndFlush(Unpooled.wrappedBuffer(bytes))
                    .addListener(future -> {
                        if (future.isSuccess()) {
                            SendCallbacks.success(callback);
                        } else {
                            int code = -1;
                            String message = ChannelUtils.describeFailure(future);
                            SendCallbacks.failure(callback, code, message);
                        }
                    });
        } catch (Exception e) {
            SendCallbacks.failure(callback, -2, e.toString());
        }

    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onBytesReceived(@NonNull byte[] data) {
        // Frames that decode to null are dropped without a dispatch.
        Codec<byte[], T> codecRef = codec;
        if (codecRef != null) {
            T t = codecRef.decode(this, data);
            if (t != null) {
                dispatch(t);
            }
        }
    }


    private boolean isChannelActive(@Nullable Channel channel) {
        return channel != null && channel.isActive();
    }
}
