/*
 * Waits for a channel to finish login before sending a subscribe or unsubscribe action on it.
 * Login done and channel close both remove this listener. The passed-in finished flag lets only
 * the first of them settle the callback.
 */
package m.a.g.c.subscribe.callback;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import connection.CallbackHelper;
import connection.ConnCallback;
import connection.Connection;
import app.conn.channel.ConnChannel;
import app.session.events.ChannelEventListener;
import app.channel.login.event.LoginResultEvent;
import app.channel.frame.event.DisconnectEvent;

import tech.fenmeria.comm.conn.core.InkeConnException;
import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 等待 channel 建立成功后，发送订阅命令
 */
public class ChannelSubscribeCallback implements ChannelEventListener {
    public final ConnChannel address;
    public final ConnCallback callback;
    public final AtomicBoolean finished;
    public final UInt16 action;

    public final SubscribeHandler owner;

    public ChannelSubscribeCallback(SubscribeHandler subscriber, ConnChannel address, AtomicBoolean finished, ConnCallback callback, UInt16 action) {
        this.owner = subscriber;
        this.address = address;
        this.finished = finished;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onLoginDone(@NonNull LoginResultEvent event) {
        // 移除监听
        address.removeSessionListener(this);

        // 只处理一次结果
        if (finished.compareAndSet(false, true)) {
            // The owner's latest connection is read at login time. It is null or shut down when
            // the subscription was dropped meanwhile, and the callback then gets error -1 instead
            // of a request being sent.
            Connection latest = SubscribeHandler.latestConnection(owner);
            // 检查连接是否正常
            if (latest == null || latest.isShutdown()) {
                final Throwable cause = new InkeConnException("subscribe is canceled, because unsubscribe called");
                CallbackHelper.onError(callback, -1, cause, null);
            } else {
                // The request goes out on this channel with the original action and callback, so
                // they report its outcome.
                SubscribeHandler.sendRequest(owner, latest, address, action, callback);
            }
        }
    }

    @Override
    public void onChannelClose(@NonNull DisconnectEvent event) {
        // 移除监听
        address.removeSessionListener(this);

        // 只处理一次结果
        if (finished.compareAndSet(false, true)) {
            // A close that comes before login fails the pending action with error -1.
            final Throwable cause = new InkeConnException("subscribe is failed, because channel is closed");
            CallbackHelper.onError(callback, -1, cause, null);
        }
    }
}
