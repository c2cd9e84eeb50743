/*
 * Optional callbacks for the milestones of a connection attempt, address reporting, handshake and
 * login. All have empty defaults, and ConnectionEventDispatcher calls each one from its matching
 * notify method.
 */
package app.session.events;

import androidx.annotation.NonNull;

import app.event.FrameEventListener;
import app.conn.common.address.NetAddress;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;

/**
 * 连接事件订阅接口，监听连接过程中的关键里程碑。
 */
public interface ChannelEventListener extends FrameEventListener {

    default void onAttemptStart(long totalAttempts, @NonNull NetAddress netAddress) {}

    default void onAttemptEnd(long totalAttempts, @NonNull NetAddress netAddress) {}

    default void onAddress(@NonNull NetAddress address) {}

    /**
     * Called by notifyHandshakeResult; onHandshakeDone takes the same event type but comes from
     * notifyHandshakeDone.
     */
    default void onHandshakeResult(@NonNull HandshakeResultEvent result) {}

    default void onLoginResult(@NonNull LoginResultEvent result) {}

    default void onConnectSuccess(@NonNull ConnectSuccess success) {}

    default void onConnectFail(@NonNull ConnectFail fail) {}

    /**
     * Receives the same attempt count and address arguments as onAttemptStart and onAttemptEnd.
     */
    default void onAttemptTimeout(long totalAttempts, @NonNull NetAddress netAddress) {}

    default void onConnectCancel(@NonNull ConnectCancel cancel) {}

    default void onHandshakeDone(@NonNull HandshakeResultEvent done) {}

    default void onLoginDone(@NonNull LoginResultEvent done) {}
}
