package app.session.events;

import b.b.L;

import app.event.EventListener2;
import net.elrara.NetAddress;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;

/**
 * 连接事件订阅接口，监听连接过程中的关键里程碑。
 */
public interface ChannelEventListener extends EventListener2 {

    /**
     * Every callback is a no-op default, so implementers override only the milestones they need.
     * ConnectionEventDispatcher passes the attempt count and address through unchanged.
     */
    default void onAttemptStart(long totalAttempts, @L NetAddress netAddress) {}

    default void onAttemptEnd(long totalAttempts, @L NetAddress netAddress) {}

    default void onAddress(@L NetAddress address) {}

    default void onHandshakeResult(@L HandshakeResultEvent result) {}

    default void onLoginResult(@L LoginResultEvent result) {}

    default void onConnectSuccess(@L ConnectSuccess success) {}

    default void onConnectFail(@L ConnectFail fail) {}

    default void onAttemptTimeout(long totalAttempts, @L NetAddress netAddress) {}

    default void onConnectCancel(@L ConnectCancel cancel) {}

    default void onHandshakeDone(@L HandshakeResultEvent done) {}

    default void onLoginDone(@L LoginResultEvent done) {}
}
