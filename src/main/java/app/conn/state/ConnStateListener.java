/*
 * Callbacks for connection lifecycle, handshake, login and incoming-data events that
 * ConnStateManager raises. Every method has an empty default body, so an implementation overrides
 * only the events it needs. The manager runs each call inside its dispatch wrapper, which logs any
 * Exception thrown here instead of passing it back to the manager's caller.
 */
package app.conn.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import frame.decode.Packet;

public interface ConnStateListener {
        /**
         * ConnStateManager sends this from ping() to every listener, and from notifyConnect to a
         * single listener.
         */
        default void onChannelInactive() {
        }

        default void onShutdown() {
        }

        /**
         * ConnStateManager sends this from disconnect(), after it sets state 1.
         */
        default void onConnectStart() {
        }

        default void onReset() {
        }

        default void onConnectCancelled(@NonNull List<ConnectCancel> cancels) {
        }

        /**
         * connectFails may be null; the manager forwards it unchanged.
         */
        default void onConnectSuccess(@NonNull ConnectSuccess connectSuccess, @Nullable List<ConnectFail> connectFails) {
        }

        default void onConnectFailed(@NonNull List<ConnectFail> connectFails) {
        }

        default void onConnectAddressReport(@NonNull ConnectAddressReport connectAddressReport) {
        }

        default void onConnectSummary(@NonNull ConnectSummary connectSummary) {
        }

        default void onConnectFailReport(@NonNull ConnectFailReport connectFailReport) {
        }

        default void onHandshakeSuccess(@NonNull HandshakeResultEvent event) {
        }

        default void onLoginSuccess(@NonNull LoginResultEvent event) {
        }

        /**
         * Receives the value that ConnStateManager.onHandshakeStart passes along, which that
         * method names timeout.
         */
        default void onHandshakeStart(long time) {
        }

        default void onLoginStart(long time) {
        }

        /**
         * The manager skips this entirely while its shutdown check holds.
         */
        default void onPacketReceived(@NonNull Packet packet) {
        }

        default void onUserEvent(@NonNull Object message) {
        }

        default void onHandshakeFailed(@NonNull HandshakeResultEvent event) {
        }

        default void onLoginFailed(@NonNull LoginResultEvent event) {
        }

        default void onLogoutSuccess() {
        }

        default void onPingTimeout(long timeoutCount) {
        }

        default void onHeartbeat(long costSinceLastResponse) {
        }
    }
