/*
 * Keeps the channel part of a Subscriber in step with its connection. An inactive channel, a
 * shutdown, or a successful subscribe or unsubscribe result for the same name releases it. A login
 * success subscribes it again on the current connection.
 */
package m.a.g.c.subscribe;

import androidx.annotation.NonNull;

import connection.Connection;
import app.conn.state.ConnStateListener;
import app.channel.login.event.LoginResultEvent;
import m.a.g.c.subscribe.event.SubscribeResultEvent;

import tech.fenmeria.comm.conn.core.uint.UInt16;

// 处理异常状态下的重新订阅动作
public class SubscriberListener implements ConnStateListener {
    public final Subscriber subscriber;

    public SubscriberListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onChannelInactive() {
        Subscriber.getChannelState(subscriber).doUnsubscribe(null);
    }

    @Override
    public void onShutdown() {
        Subscriber.getChannelState(subscriber).doUnsubscribe(null);
    }

    @Override
    public void onLoginSuccess(@NonNull LoginResultEvent loginResult) {
        final Connection connection = Subscriber.getConnection(subscriber);
        // The connection is null once the Subscriber has unsubscribed, so a later login does not
        // subscribe again.
        if (connection != null) {
            Subscriber.getChannelState(subscriber).doSubscribe(connection,null);
        }
    }

    @Override
    public void onUserEvent(@NonNull Object o) {
        if (o instanceof SubscribeResultEvent) {
            SubscribeResultEvent event = (SubscribeResultEvent) o;
            final boolean success = event.success;
            final String name = event.name;
            final UInt16 cmd = event.cmd;

            final boolean sameName = subscriber.name.equals(name);
            boolean isSubCmd =
                    SubscribeParams.SUBSCRIBE_CMD.equals(cmd)
                            || SubscribeParams.UNSUBSCRIBE_CMD.equals(cmd);

            // Events for other names, failed results and other commands, such as SUBSCRIBE_ACK,
            // are ignored.
            if (success && sameName && isSubCmd) {
                Subscriber.getChannelState(subscriber).doUnsubscribe(null);
            }
        }
    }
}
