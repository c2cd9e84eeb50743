/*
 * Listens to the long connection's state. Each connect, handshake, login and channel-close
 * callback only writes a debug line, gated by the manager's isAckEnabled. A user event that is a
 * ConnConfig is passed to the manager's addListener. Beyond the manager given at construction, it
 * keeps no state.
 */
package app.push.observer;

import androidx.annotation.NonNull;

import java.util.List;

import app.channel.login.event.LoginResultEvent;
import app.conn.state.ConnStateListener;
import app.log.Logger2;
import app.connection.ConnConfig;
import app.push.comm.CommManager;
import conn.handshake.event.HandshakeResultEvent;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;

/**
 * Applies each long-link config that the config refresh dispatches to the CommManager's client, and logs the long
 * connection's steps while the CommManager's debug flag is on.
 */
public class ConnStatusObserver implements ConnStateListener {

    public static final String TAG = "LuBanConnStatus";

    public final CommManager manager;

    public ConnStatusObserver(CommManager manager) {
        this.manager = manager;
    }

    private void log(@NonNull String message) {
        // The flag is read again on every call, so turning it on or off takes effect from the next
        // event.
        if (manager.isAckEnabled()) {
            Logger2.debug(TAG, message);
        }
    }

    @Override
    public void onConnectSuccess(@NonNull ConnectSuccess connectSuccess, List<ConnectFail> connectFails) {
        // Only the address that succeeded is logged; the failures passed alongside it as
        // connectFails are not.
        log("connected: " + connectSuccess.address);
    }

    @Override
    public void onConnectFailed(@NonNull List<ConnectFail> connectFails) {
        log("connect failed: " + connectFails);
    }

    @Override
    public void onHandshakeSuccess(@NonNull HandshakeResultEvent event) {
        log("handshake: " + event);
    }

    @Override
    public void onLoginSuccess(@NonNull LoginResultEvent event) {
        log("logged in: " + event);
    }

    @Override
    public void onChannelInactive() {
        log("channel closed");
    }

    @Override
    public void onUserEvent(@NonNull Object event) {
        // User events of any other type are ignored.
        if (event instanceof ConnConfig) {
            manager.addListener((ConnConfig) event);
        }
    }
}
