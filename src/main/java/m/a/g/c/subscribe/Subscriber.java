/*
 * Manages one named subscription on one connection at a time. Each subscribe and unsubscribe is
 * split between a SubscribeHandler, which gets the caller's callback, and a ChannelState, which
 * gets none. A listener added to the connection lets the channel side follow connection state. The
 * static accessors give that listener the current connection and channel state.
 */
package m.a.g.c.subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.DelegateLogger;
import connection.CallbackHelper;
import connection.ConnCallback;
import connection.Connection;
import app.conn.state.ConnStateListener;
import m.a.g.c.subscribe.callback.SubscribeHandler;
import m.a.g.c.subscribe.state.ChannelState;

import tech.fenmeria.comm.conn.core.InkeConnException;

// 单个订阅, 通过 Connection 关联订阅请求和通道状态
public class Subscriber extends BaseSubscriber {
    public final String tag = "Subscriber-" + System.identityHashCode(this);
    public volatile Connection connection;

    public final SubscribeHandler subscribeStore;
    public final ChannelState channelHolder;
    public final ConnStateListener listener;

    public Subscriber(@NonNull String name) {
        super(name);
        subscribeStore = new SubscribeHandler(name);
        channelHolder = new ChannelState(name);

        listener = createListener();
    }

    @Override
    public void doSubscribe(@NonNull Connection conn, @Nullable ConnCallback callback) {
        // Subscribing again first detaches from the old connection, so the listener is not left
        // registered there and both parts are released before rebinding.
        Connection oldConn = connection;
        if (oldConn != null) {
            // 清理之前的订阅
            oldConn.removeListener(listener);
            subscribeStore.doUnsubscribe(null);
            channelHolder.doUnsubscribe(null);
        }

        DelegateLogger.info(tag, "subscribe: " + name);
        // 记录最新一个订阅的连接信息
        connection = conn;
        // 监听连接状态
        conn.addListener(listener);
        // Only the handler receives the caller's callback, so the reported result comes from that
        // side.
        subscribeStore.doSubscribe(conn, callback);
        channelHolder.doSubscribe(conn, null);
    }

    @Override
    public void doUnsubscribe(@Nullable ConnCallback callback) {
        Connection conn = connection;
        // The field is cleared before the null check, so a repeated unsubscribe finds no
        // connection and reports error 2002.
        connection = null;

        if (conn == null) {
            CallbackHelper.onError(callback, 2002, new InkeConnException("no connection"), null);
            return;
        }

        DelegateLogger.info(tag, "unsubscribe: " + name);
        // 取消监听连接状态
        conn.removeListener(listener);
        subscribeStore.doUnsubscribe(callback);
        channelHolder.doUnsubscribe(null);
    }

    @NonNull
    private ConnStateListener createListener() {
        return new SubscriberListener(this);
    }

    public static Connection getConnection(Subscriber subscriber) {
        return subscriber.connection;
    }

    public static ChannelState getChannelState(Subscriber subscriber) {
        return subscriber.channelHolder;
    }
}
