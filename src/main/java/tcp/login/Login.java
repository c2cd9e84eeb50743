/*
 * Runs the login step over a channel. start sends a LOGIN request with the session config and arms
 * a timer set to the write timeout. A LOGIN reply, the timer, or a send failure reported through
 * LoginCallback ends the attempt: it updates stats, notifies the listener and calls finish. finish
 * runs only once; it detaches the response listener, cancels the timer and reports a cancellation
 * only if an attempt is still in progress. The fields are public so that LoginCallback can clear
 * inProgress and read startTime, stats and listener.
 */
package tcp.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import javax.security.auth.login.LoginException;

import app.tcpping.conn.channel.TcpPingChannel;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.listener.ConnStateDispatcher;
import app.tcpping.listener.MessageListener;
import app.tcpping.message.MsgCallback;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.MessageType;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.log.Logger2;
import m.a.g.c.c.h.retry.DelayedRunner;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.phase.login.exp.LoginTimeoutException;

public class Login {
    public static final String TAG = "TcpPingLogin";
    public volatile long startTime;
    public volatile boolean inProgress;
    public final ConnStateDispatcher stats;
    /**
     * When true, dispatchResponse consumes the next reply without cancelling the timer or
     * notifying anyone, then clears the flag.
     */
    public volatile boolean skipResponse;
    public final TcpPingConfig session;
    public final TcpPingChannel connection;
    /**
     * Once true, start and handleMessage return at once.
     */
    public boolean finished;
    public final MessageListener responseHandler;
    public final DelayedRunner timer;
    public final LoginListener listener;

    public Login(@NonNull TcpPingConfig session, @NonNull TcpPingChannel channel, @NonNull ConnStateDispatcher stats,
                 @NonNull LoginListener listener) {
        startTime = ByteUtils.now();
        skipResponse = false;
        inProgress = false;
        responseHandler = new MessageListener() {
            @Override
            public void onMessage(TcpPingMessage message) {
                handleMessage(message);
            }
        };
        finished = false;
        this.listener = listener;
        this.connection = channel;
        this.stats = stats;
        this.session = session;
        // The delay is the session's write timeout in milliseconds, and this runner is reused by
        // every call to start.
        timer = new DelayedRunner(session.getExecutor(), session.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // Only finish removes this listener, so each Login has to be finished to detach from the
        // channel.
        channel.addResponseListener(responseHandler);
    }

    /**
     * An attempt still in progress here is reported as a cancellation with code 2004.
     * dispatchResponse, onTimeout and LoginCallback clear inProgress before they reach finish, so
     * their own outcomes are not reported a second time.
     */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        connection.removeResponseListener(responseHandler);
        timer.cancel();
        if (inProgress) {
            inProgress = false;
            long duration = ByteUtils.now() - startTime;
            stats.onLoginCancel(duration);
            if (listener != null) {
                listener.onFailure(2004, new LoginException("shutdown manually, " +  getErrorMessage()), duration);
            }
        }
    }

    public void start(@Nullable MsgCallback outboundCallback) {
        if (finished) {
            return;
        }
        inProgress = true;
        Logger2.info(TAG, "3. login");
        stats.onLoginStart();
        skipResponse = false;
        // startTime is reset so that durations cover only this attempt, not the time since
        // construction.
        startTime = ByteUtils.now();
        JSONObject config = session.getConfig();
        connection.sendRequest(MessageType.LOGIN, config, new LoginCallback(this, outboundCallback));
        // On expiry onTimeout runs with the configured delay as its duration, unless a reply or
        // finish cancels the timer first.
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                onTimeout(timer.getDelayMillis());
            }
        });
    }

    private void dispatchResponse(@NonNull TcpPingMessage message) {
        inProgress = false;
        long duration = ByteUtils.now() - startTime;
        // A skipped reply still clears inProgress but leaves the timer running, so the timeout can
        // still end the attempt.
        if(skipResponse){
            skipResponse = false;
            return;
        }
        timer.cancel();
        if(ByteUtils.isSuccess(message)){
            handleSuccess(message, duration);
        }else {
            handleFailure(message, duration);
        }
    }

    private synchronized void handleSuccess(@NonNull TcpPingMessage message, long durationMillis) {
        stats.onLoginSuccess(durationMillis);
        if (listener != null) {
            listener.onSuccess(durationMillis);
        }
        finish();
    }

    public void handleMessage(TcpPingMessage message) {
        if (finished) {
            return;
        }
        // Only LOGIN-typed messages are handled; all other messages on the channel are ignored.
        if (MessageType.LOGIN.equals(message.type)) {
            dispatchResponse(message);
        }
    }

    private synchronized void handleFailure(@NonNull TcpPingMessage message, long durationMillis) {
        stats.onLogoutFailed(durationMillis);
        if (listener != null) {
            // The server's error code is used when present, otherwise 2004; a reply whose
            // errorCode is null gives 2004.
            listener.onFailure(((message.errorCode == null)?(2004):(message.errorCode.intValue())),
                    new LoginException("login failed from server: " + message.errorMessage), durationMillis);
        }
        finish();
    }

    /**
     * The duration reported is the configured delay, not a measured elapsed time.
     */
    private synchronized void onTimeout(long duration) {
        inProgress = false;
        stats.onLoginTimeout(duration);
        if (listener != null) {
            listener.onFailure(2004, new LoginTimeoutException("login timeout, " + getErrorMessage()), duration);
        }
        finish();
    }

    @NonNull
    public String getErrorMessage() {
        // Adds the channel's current error to exception messages for context.
        return "Channel Error=" + connection.getError();
    }
}
