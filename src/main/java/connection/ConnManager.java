/*
 * Holds one Connection, built once by the factory in the constructor, and adds a single-start
 * guard around it. start records the connInfo, registers a RetryingListener that reports the
 * outcome to the caller, asks the connection to connect and then runs the subscribers. stop clears
 * connInfo so start can be called again, and release closes the connection and drops it. start,
 * stop, release and getConnection are synchronized on this manager, and connInfo is volatile so
 * the guard reads the latest value.
 */
package connection;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import packet.constant.CommandCodes;
import model.UInt64;
import frame.decode.Packet;
import codec.DelegateLogger;
import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.conn.state.ConnStateListener;
import m.a.g.c.subscribe.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Wraps one Connection made by the factory. A non-null connInfo marks a start that is in progress
 * or done.
 */
public class ConnManager {

    public static final String TAG = "ConnManager";

    @GuardedBy("this")
    public volatile Connection connection;

    public volatile UInt64 connInfo = null;

    public ConnManager(
                          @NonNull ConnectionFactory connectionCreator,
                          @Nullable List<ConnStateListener> connectionListeners,
                          @Nullable List<NotifyListener> messageListeners,
                          @Nullable List<ChannelEventListener> eventListeners) {
        // Each listener list may be null and is handed to the factory unchanged.
        this.connection = connectionCreator.create(connectionListeners, messageListeners, eventListeners);
    }

    /**
     * 连接开启入口
     * @param conn 连接信息
     * @param callback 开启回调
     * @param subscribers 连接开启后需要订阅的对象
     */
    public synchronized void start(@NonNull UInt64 conn,
                                   @NonNull ConnCallback callback,
                                   @Nullable Map<String, Subscriber> subscribers) {
        // connInfo stays non-null after a failure is reported, because nothing in this class
        // clears it except stop, so a second start returns CODE_2001 until stop is called.
        if (getConnInfo() != null) {
            callback.onError(ConnCallback.CODE_2001, new InkeConnException("已开启或正在开启，不能重复开启"), null);
            return;
        }
        setConnInfo(conn);
        // The listener is added before connect so that no state event from this attempt can arrive
        // before it is registered.
        ConnStateListener listener = createListener(callback);
        connection.addListener(listener);
        connection.connect(conn);
        // Subscriptions run as soon as connect has been requested, not after login, and every one
        // gets NO_OP, so their results are dropped.
        subscribeAll(subscribers);
    }

    @Nullable
    public UInt64 getConnInfo() {
        return connInfo;
    }

    public boolean isConnected() {
        // True only once login has succeeded, not merely after the socket connects or the
        // handshake completes.
        return connection.isLoggedIn();
    }

    /**
     * 停止连接
     */
    public synchronized void stop() {
        // Clearing connInfo reopens start; the session reset is queued on the connection's worker
        // thread, so it may finish after stop returns.
        setConnInfo(null);
        connection.resetSession();
    }

    public void ping() {
        connection.sendHeartbeat();
    }

    public synchronized void release() {
        // The null check makes a second release call only set the field to null again.
        if (connection != null) {
            connection.close();
        }
        connection = null;
    }

    private void subscribeAll(@Nullable Map<String, Subscriber> subscriberMap) {
        // A null or empty map means there is nothing to subscribe.
        if (subscriberMap == null || subscriberMap.isEmpty()) {
            return;
        }
        Collection<Subscriber> subscribers = subscriberMap.values();
        for (Subscriber subscriber : subscribers) {
            // Null entries in the map are skipped.
            if (subscriber != null) {
                subscriber.doSubscribe(getConnection(), ConnCallback.NO_OP);
            }
        }
    }

    @NonNull
    public Packet send(@NonNull UInt16 type, @NonNull JSONObject attr, @NonNull ConnCallback callback) {
        return connection.send(type, attr, callback);
    }

    public void send(@NonNull Packet message, @NonNull ConnCallback callback) {
        connection.send(message, callback);
    }

    public void setConnInfo(UInt64 connInfo) {
        this.connInfo = connInfo;
    }

    public void queryLive(@NonNull String liveId, ConnCallback callback) {
        // query 查询指定直播
        final UInt16 CMD = CommandCodes.CMD_QUERY;
        // The query carries no body; the live id travels only in the extras JSON.
        byte[] body = new byte[0];
        JSONObject extras = new JSONObject();
        try {
            extras.put("liveid", liveId);
        } catch (JSONException e) {
            DelegateLogger.error(TAG, "添加liveid发生异常", e);
        }
        connection.send(CMD, body, extras, callback);
    }

    public void dispatch(@NonNull Object event) {
        connection.dispatch(event);
    }

    @NonNull
    public synchronized Connection getConnection() {
        return connection;
    }

    /**
     * 创建把连接结果回调给 {@code listener} 的连接状态监听器
     */
    @NonNull
    public ConnStateListener createListener(@NonNull ConnCallback listener) {
        // A new listener is created for each call, so each start gets its own one-shot result
        // report.
        return new RetryingListener(this, listener);
    }
}
