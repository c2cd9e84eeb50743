/*
 * Sends a subscribe or unsubscribe command for one name over a connection's active channels, each
 * with the configured ping timeout. doSubscribe stores the connection and passes each channel to
 * requestOnChannel, which sends at once or waits for that channel's login; doUnsubscribe clears
 * the stored connection before it sends. The volatile connection field is the state shared with
 * the static helpers and with ChannelState, which sets and clears it as well.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.channel.send.HeartbeatListener;
import app.conn.channel.ConnChannel;
import app.config5.ConfigurationManager;
import codec.Utils;
import connection.CallbackHelper;
import connection.ConnCallback;
import connection.Connection;
import m.a.g.c.subscribe.BaseSubscriber;
import m.a.g.c.subscribe.SubscribeParams;
import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Sends one subscription's subscribe or unsubscribe command on every active channel of its connection; a channel that
 * has not logged in yet gets it once it has.
 */
public class SubscribeHandler extends BaseSubscriber {
    /**
     * Null before the first subscribe and after an unsubscribe. requestOnChannel reads it when it
     * runs, so once the field is cleared, later calls register a session listener instead of
     * sending.
     */
    @Nullable
    public volatile Connection connection;
    public final SubscribeParams params;

    public SubscribeHandler(@NonNull String name) {
        super(name);
        this.params = SubscribeParams.create(name);
    }

    @Override
    public void doSubscribe(@NonNull Connection conn, @Nullable ConnCallback callback) {
        connection = conn;
        // The channel set is read once, and its size is the count given to every
        // BatchResultCallback of this call. When the set is empty, the connection stays stored and
        // the callback gets error 2002.
        Collection<ConnChannel> channels = conn.getChannels().activeSessions().values();
        if (channels.isEmpty()) {
            CallbackHelper.onError(callback, 2002, new InkeConnException("no active channel"), null);
            return;
        }
        // One error set, one done flag and one attempt counter are shared by the callbacks of all
        // channels in this call.
        CopyOnWriteArraySet<String> errors = new CopyOnWriteArraySet<>();
        AtomicBoolean done = new AtomicBoolean(false);
        AtomicInteger attempts = new AtomicInteger(0);
        for (ConnChannel channel : channels) {
            requestOnChannel(this, channel, SubscribeParams.SUBSCRIBE_CMD,
                    new BatchResultCallback(this, errors, done, attempts, channels.size(), callback));
        }
    }

    @Override
    public void doUnsubscribe(@Nullable ConnCallback callback) {
        Connection conn = connection;
        // Cleared before sending so that a later requestOnChannel, from any thread, no longer
        // sends on this connection; the local copy still passes it to sendRequest.
        connection = null;
        Collection<ConnChannel> channels = conn == null ? null : conn.getChannels().activeSessions().values();
        if (channels == null || channels.isEmpty()) {
            CallbackHelper.onError(callback, 2002, new InkeConnException("no active channel"), null);
            return;
        }
        AtomicInteger attempts = new AtomicInteger(0);
        AtomicBoolean done = new AtomicBoolean(false);
        // Unsubscribe goes straight to sendRequest, so it is sent on each active channel without
        // waiting for that channel's login.
        for (ConnChannel channel : channels) {
            sendRequest(this, conn, channel, SubscribeParams.UNSUBSCRIBE_CMD,
                    new UnsubscribeResultCallback(this, attempts, done, callback, channels.size()));
        }
    }

    /** Sends at once on a logged-in channel, else once the channel's login is done. */
    public static void requestOnChannel(@NonNull SubscribeHandler owner, @NonNull ConnChannel channel,
                                        @NonNull UInt16 action, @Nullable ConnCallback callback) {
        Connection latest = owner.connection;
        // All three conditions must hold to send now. For example, a logged-in connection with an
        // inactive channel still takes the listener path, with a fresh false flag for that
        // channel.
        if (latest != null && latest.isLoggedIn() && channel.isActive()) {
            sendRequest(owner, latest, channel, action, callback);
        } else {
            channel.addSessionListener(new ChannelSubscribeCallback(owner, channel, new AtomicBoolean(false), callback, action));
        }
    }

    public static void sendRequest(@NonNull SubscribeHandler owner, @NonNull Connection connection,
                                   @NonNull ConnChannel channel, @NonNull UInt16 action, @Nullable ConnCallback callback) {
        long timeout = ConfigurationManager.getConfig().getPingTimeout();
        long start = Utils.elapsedRealtime();
        // Only the unsubscribe path turns a null callback into ConnCallback.NO_OP; the subscribe
        // listener gets the callback as given, together with the action.
        HeartbeatListener listener = SubscribeParams.UNSUBSCRIBE_CMD.equals(action)
                ? new UnsubscribeSendCallback(owner, callback == null ? ConnCallback.NO_OP : callback, channel, connection, start, timeout)
                : new SubscribeSendCallback(owner, callback, action, channel, connection, start, timeout);
        // The same timeout goes to the send and to the listener, which also gets the start time
        // from Utils.elapsedRealtime.
        channel.sendWithTimeout(owner.params.buildRequest(connection, action), timeout, listener);
    }

    @Nullable
    public static Connection latestConnection(@NonNull SubscribeHandler owner) {
        return owner.connection;
    }

    /**
     * This getter and the seven below each return owner.name, so all eight ids of one handler are
     * the same string.
     */
    public static String timeoutSubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String successSubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String resultSubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String outboundSubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String timeoutUnsubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String resultUnsubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String sendFailUnsubscribeId(SubscribeHandler owner) {
        return owner.name;
    }

    public static String outboundUnsubscribeId(SubscribeHandler owner) {
        return owner.name;
    }
}
