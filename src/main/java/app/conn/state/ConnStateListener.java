package app.conn.state;

import b.b.L;
import b.b.N;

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

/**
 * All callbacks default to no-ops. ConnStateManager wraps each call in a try/catch, so an
 * Exception thrown here is logged and does not stop delivery to other listeners.
 */
public interface ConnStateListener {
        default void onConnect() {
        }

        default void onDestroy() {
        }

        default void onDisconnect() {
        }

        default void onReset() {
        }

        default void onConnectCancels(@L List<ConnectCancel> cancels) {
        }

        default void onConnectSuccess(@L ConnectSuccess connectSuccess, @N List<ConnectFail> connectFails) {
        }

        default void onConnectFails(@L List<ConnectFail> connectFails) {
        }

        default void onAddressReport(@L ConnectAddressReport connectAddressReport) {
        }

        default void onConnectSummary(@L ConnectSummary connectSummary) {
        }

        default void onConnectFailReport(@L ConnectFailReport connectFailReport) {
        }

        default void onHandshakeResult(@L HandshakeResultEvent event) {
        }

        default void onLoginResult(@L LoginResultEvent event) {
        }

        /**
         * Receives the value that ConnStateManager.notifyHandshakeStart passes along, which that
         * method names timeout.
         */
        default void onHandshakeStart(long time) {
        }

        default void onLoginStart(long time) {
        }

        default void onPacket(@L Packet packet) {
        }

        default void onMessage(@L Object message) {
        }

        default void onHandshakeDone(@L HandshakeResultEvent event) {
        }

        default void onLoginDone(@L LoginResultEvent event) {
        }
    }
