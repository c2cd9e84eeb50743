package connection;

import b.b.L;
import b.b.N;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import packet.constant.CommandCodes;
import model.UInt64;
import frame.decode.Packet;
import codec.Logger2;
import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.conn.state.ConnStateListener;
import m.a.g.c.subscribe.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Wraps one Connection2 made by the factory. A non-null connInfo marks a start that is in progress
 * or done.
 */
public class ConnManager {

    public static final String TAG = "ConnManager";

    @b.b.z("this")
    public volatile Connection2 connection;

    public volatile UInt64 connInfo = null;

    public ConnManager(
                          @L ConnectionFactory connectionCreator,
                          @N List<ConnStateListener> connectionListeners,
                          @N List<NotifyListener> messageListeners,
                          @N List<ChannelEventListener> eventListeners) {
        this.connection = connectionCreator.create(connectionListeners, messageListeners, eventListeners);
    }

    /**
     * 连接开启入口
     * @param conn 连接信息
     * @param callback 开启回调
     * @param subscribers 连接开启后需要订阅的对象
     */
    public synchronized void start(@L UInt64 conn,
                                   @L ConnCallback callback,
                                   @N Map<String, Subscriber> subscribers) {
        // A second start while connInfo is set fails with CODE_2001 and changes nothing. stop()
        // clears it so start can run again.
        if (getConnInfo() != null) {
            callback.onError(ConnCallback.CODE_2001, new InkeConnException("已开启或正在开启，不能重复开启"), null);
            return;
        }
        setConnInfo(conn);
        ConnStateListener listener = createListener(callback);
        // The listener is registered before connect, so even an immediate connect failure reaches
        // the callback.
        connection.addListener(listener);
        connection.connect(conn);
        // Subscriptions are issued right after the connect request, using NO_OP; their results are
        // never reported.
        subscribeAll(subscribers);
    }

    @N
    public UInt64 getConnInfo() {
        return connInfo;
    }

    public boolean isConnected() {
        // Means logged in, not merely that a socket or handshake is up.
        return connection.isLoggedIn();
    }

    /**
     * 停止连接
     */
    public synchronized void stop() {
        // The connection object is kept; only its session is reset, asynchronously.
        setConnInfo(null);
        connection.resetSession();
    }

    public void ping() {
        connection.sendHeartbeat();
    }

    public synchronized void release() {
        // A repeated call finds connection null and only assigns null again.
        if (connection != null) {
            connection.close();
        }
        connection = null;
    }

    private void subscribeAll(@N Map<String, Subscriber> subscriberMap) {
        if (subscriberMap == null || subscriberMap.isEmpty()) {
            return;
        }
        Collection<Subscriber> subscribers = subscriberMap.values();
        for (Subscriber subscriber : subscribers) {
            if (subscriber != null) {
                subscriber.doSubscribe(getConnection(), ConnCallback.NO_OP);
            }
        }
    }

    @L
    public Packet send(@L UInt16 type, @L JSONObject attr, @L ConnCallback callback) {
        return connection.send(type, attr, callback);
    }

    public void send(@L Packet message, @L ConnCallback callback) {
        connection.send(message, callback);
    }

    public void setConnInfo(UInt64 connInfo) {
        this.connInfo = connInfo;
    }

    public void queryLive(@L String liveId, ConnCallback callback) {
        // query 查询指定直播
        final UInt16 CMD = CommandCodes.CMD_QUERY;
        // The body is empty; the live id travels in extras under "liveid".
        byte[] body = new byte[0];
        JSONObject extras = new JSONObject();
        try {
            extras.put("liveid", liveId);
        } catch (JSONException e) {
            // If putting the id fails, the request is still sent, without the id.
            Logger2.error(TAG, "添加liveid发生异常", e);
        }
        connection.send(CMD, body, extras, callback);
    }

    public void dispatch(@L Object event) {
        connection.dispatch(event);
    }

    @L
    public synchronized Connection2 getConnection() {
        return connection;
    }

    /**
     * 创建把连接结果回调给 {@code listener} 的连接状态监听器
     */
    @L
    public ConnStateListener createListener(@L ConnCallback listener) {
        return new RetryingListener(this, listener);
    }
}
