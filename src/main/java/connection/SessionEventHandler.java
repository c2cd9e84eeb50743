/*
 * Ties each channel passed to onAdd to one Connection through two hooks: a response callback
 * sending its packets to Connection.onMessage, and a ChannelEvents listener. ChannelEvents maps
 * the two attempt events to Connection.startHandshake and Connection.startLogin. It splits
 * handshake and login events, in both their result and done forms, by the success flag into
 * Connection's static success and failure handlers. Close events clean up before being dispatched,
 * and all other events go straight to Connection.dispatch.
 */
package connection;

import androidx.annotation.NonNull;

import app.channel.frame.event.DisconnectEvent;
import app.channel.login.event.LoginResultEvent;
import app.conn.channel.ConnChannel;
import app.conn.common.address.NetAddress;
import app.session.events.ChannelEventListener;
import app.session.registry.SessionRegistry;
import conn.handshake.event.HandshakeResultEvent;

/**
 * Joins each channel that the connection's registry gains to the connection: its packets go to
 * Connection.onMessage, and its handshake, login, close and other events to the connection's state.
 */
public class SessionEventHandler implements SessionRegistry.SessionListener {

    public final Connection connection;

    public SessionEventHandler(@NonNull Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onAdd(@NonNull ConnChannel channel) {
        channel.addResponseCallback(connection::onMessage);
        // A new listener is made per channel; it keeps no state and reaches the connection through
        // the enclosing handler.
        channel.addSessionListener(new ChannelEvents());
    }

    private final class ChannelEvents implements ChannelEventListener {

        /** A handshake starts (ConnChannel.forwardNotice). */
        @Override
        public void onAttemptEnd(long uid, @NonNull NetAddress netAddress) {
            Connection.startHandshake(connection, uid);
        }

        /** A login starts (ConnChannel.dispatchOpen). */
        @Override
        public void onAttemptStart(long uid, @NonNull NetAddress netAddress) {
            Connection.startLogin(connection, uid);
        }

        @Override
        public void onHandshakeResult(@NonNull HandshakeResultEvent result) {
            onHandshake(result);
        }

        @Override
        public void onHandshakeDone(@NonNull HandshakeResultEvent done) {
            onHandshake(done);
        }

        @Override
        public void onLoginResult(@NonNull LoginResultEvent result) {
            onLogin(result);
        }

        @Override
        public void onLoginDone(@NonNull LoginResultEvent done) {
            onLogin(done);
        }

        @Override
        public void onChannelClose(@NonNull DisconnectEvent event) {
            // Removal comes first, so sendPing and dispatch both run after the channels were asked
            // to drop the session keyed by event.type.
            connection.getChannels().removeSession(event.type);
            Connection.sendPing(connection);
            connection.dispatch(event);
        }

        @Override
        public void onObject(@NonNull Object event) {
            // Other event objects skip the cleanup above and go to dispatch unchanged.
            connection.dispatch(event);
        }

        /**
         * Shared by onHandshakeResult and onHandshakeDone, so if a channel reports both for one
         * attempt, the matching Connection handler runs twice.
         */
        private void onHandshake(@NonNull HandshakeResultEvent event) {
            if (event.success) {
                Connection.onHandshakeSuccess(connection, event);
            } else {
                Connection.onHandshakeFailed(connection, event);
            }
        }

        /**
         * Shared by onLoginResult and onLoginDone in the same way as onHandshake.
         */
        private void onLogin(@NonNull LoginResultEvent event) {
            if (event.success) {
                Connection.onLoginSuccess(connection, event);
            } else {
                Connection.onLoginFailed(connection, event);
            }
        }
    }
}
