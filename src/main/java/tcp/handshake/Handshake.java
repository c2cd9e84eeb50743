/*
 * Runs one handshake on a TCP channel: start sends a request carrying a fresh nonce and arms a
 * timer, and the listener registered in the constructor routes handshake-type replies to
 * dispatchResponse. A successful reply's body is RC4-decrypted with the nonce, and the key it
 * carries becomes the ChannelHeartbeat result. Each of success, server failure and timeout ends by
 * calling finish, which acts only once, unregisters the listener and cancels the timer. Those
 * paths clear inProgress before calling finish, so finish reports a cancellation only when it is
 * called before any reply or timeout.
 */
package tcp.handshake;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import app.tcpping.conn.channel.TcpPingChannel;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.listener.ConnStateDispatcher;
import app.tcpping.listener.MessageListener;
import app.tcpping.message.MessageFactory;
import app.tcpping.message.MsgCallback;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.MessageType;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.log.Logger2;
import app.channel.heartbeat.ChannelHeartbeat;
import app.crypto.Rc4;
import m.a.g.c.c.h.retry.DelayedRunner;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;
import tech.fenmeria.tcpping.conn.phase.handshake.exp.HandshakeFailedException;
import tech.fenmeria.tcpping.conn.phase.handshake.exp.HandshakeTimeoutException;

public class Handshake {

    public static final String TAG = "TcpPingHandshake";
    /**
     * Set by start and subtracted from the current time for every duration reported.
     */
    @GuardedBy("this") public volatile long startTime;

    public final DelayedRunner timer;
    public final TcpPingConfig session;
    @NonNull public final TcpPingChannel connection;
    public final MessageFactory messageFactory;
    public final MessageListener handlerContext;
    public final ConnStateDispatcher stats;
    public final long timeout;
    public final HandshakeListener listener;
    public volatile boolean inProgress = false;
    public volatile boolean finished = false;
    /**
     * Stays null until a successful reply has been decrypted.
     */
    @GuardedBy("this") @Nullable public volatile ChannelHeartbeat result = null;

    public static final UInt16 TYPE = MessageType.HANDSHAKE;

    /**
     * Nonce of the request sent; the reply body is decrypted with it.
     */
    @GuardedBy("this") public volatile String key = "";

    public Handshake(long timeout, @NonNull TcpPingConfig config, @NonNull TcpPingChannel channel, @NonNull MessageFactory messageFactory, @NonNull ConnStateDispatcher stats, @NonNull HandshakeListener listener) {
        this.handlerContext = new MessageListener(){
            @Override
            public void onMessage(TcpPingMessage message) {
                handleMessage(message);
            }
        };
        // The listener is live from construction until finish removes it.
        channel.addResponseListener(handlerContext);
        this.listener = listener;
        this.timeout = timeout;
        this.messageFactory = messageFactory;
        this.stats = stats;
        this.connection = channel;
        this.session = config;
        // The timer waits the session's read timeout, not the timeout argument, which goes to the
        // stats and the request.
        timer = new DelayedRunner(session.getExecutor(), session.getReadTimeout(), TimeUnit.MILLISECONDS);
    }

    private void dispatchResponse(TcpPingMessage message) {
        long duration = ByteUtils.now() - startTime;
        inProgress = false;
        // The timer is cancelled before either outcome is reported.
        timer.cancel();
        if(ByteUtils.isSuccess(message)){
            handleSuccess(message, duration);
        }else {
            handleFailure(message, duration);
        }
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        connection.removeResponseListener(handlerContext);
        timer.cancel();
        // Still in progress means no reply or timeout has ended the handshake, so the finish is
        // reported as a cancel and a 2003 failure.
        if (inProgress) {
            inProgress = false;
            long duration = ByteUtils.now() - startTime;
            stats.onHandshakeCancel(timeout, duration);
            if (listener != null) {
                listener.onFailure(2003, new HandshakeFailedException("shutdown manually, " + getErrorMessage()), duration);
            }
        }
    }

    public void start(@Nullable MsgCallback outboundListener) {
        if (finished) {
            return;
        }
        inProgress = true;
        Logger2.info(TAG, "2. handshake");
        stats.onHandshakeStart(timeout);
        startTime = ByteUtils.now();
        HandshakeRequest msg = new HandshakeRequest(timeout, session, messageFactory);
        // Stored before the frame is written, so the nonce is in place when the reply is
        // decrypted.
        key = msg.getNonce();
        TcpPingMessage message = msg.buildMessage();
        HandshakeCallback callback = new HandshakeCallback(this, outboundListener);
        connection.writeFrame(message, callback);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                onTimeout(timer.getDelayMillis());
            }
        });
    }

    private synchronized void handleSuccess(TcpPingMessage message, long durationMills) {
        // the response body is read with the nonce sent in the request
        HandshakeResponse response = HandshakeResponse.parseKey(ByteUtils.asString(Rc4.rc4(message.body, ByteUtils.toBytes(key))));
        result = new ChannelHeartbeat(response.key);
        stats.onHandshakeSuccess(timeout, durationMills);
        listener.onSuccess(durationMills);
        finish();
    }

    private void handleMessage(TcpPingMessage message) {
        if (finished) {
            return;
        }
        // Messages of other types on the same channel are ignored.
        if (message.type.equals(TYPE)){
            dispatchResponse(message);
        }
    }

    private synchronized void onTimeout(long cost) {
        // Cleared before finish so finish doesn't also report a cancel; the cost reported is the
        // timer's delay, not a measured time.
        inProgress = false;
        stats.onHandshakeTimeout(cost);
        listener.onFailure(2003, new HandshakeTimeoutException("handshake timeout, " + getErrorMessage()), cost);
        finish();
    }

    @Nullable
    public ChannelHeartbeat getResult() {
        return result;
    }

    private synchronized void handleFailure(TcpPingMessage message, long durationMills) {
        // A reply without an error code is reported with 2003, the code the other failures use.
        int errorCode = ((message.errorCode == null)?(2003):(message.errorCode.intValue()));
        stats.onHandshakeFailed(timeout, durationMills);
        listener.onFailure(errorCode, new HandshakeFailedException("handshake failed from server: " + message.errorMessage), durationMills);
        finish();
    }

    @NonNull
    public String getErrorMessage() {
        return "Channel Error=" + connection.getError();
    }
}
