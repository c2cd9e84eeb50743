/*
 * Implements every ConnStateListener callback by writing a one-line text entry to a ConnLogger, so
 * it can be added to ConnStateDispatcher to trace a connection. Each line identifies the callback
 * and appends its arguments. Only onExceptionCaught logs at error level; all others log at info.
 * It keeps no state beyond the logger, so how often or in what order callbacks arrive does not
 * affect it.
 */
package app.tcpping.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.util.ConnLogger;

import java.util.Locale;

public class LoggingConnStateListener implements ConnStateListener {

    @NonNull
    public final ConnLogger logger;

    /**
     * A null logger falls back to ConnLogger.DEFAULT, so the field is never null.
     */
    public LoggingConnStateListener(@Nullable ConnLogger logger) {
        if (logger == null) {
            logger = ConnLogger.DEFAULT;
        }
        this.logger = logger;
    }

    @Override
    public void onShutdown() {
        logger.info("Conn State: onShutdown");
    }

    @Override
    public void onHandshakeStart(long uid) {
        logger.info("Conn State: onHandshakeStart --> uid = " + uid);
    }

    @Override
    public void onHandshakeFailed(long uid, long cost) {
        // %s formats a long through toString, so the output is the same in any default locale, for
        // example uid=42, cost=15.
        logger.info(String.format("Conn State: onHandshakeFailed --> uid=%s, cost=%s", uid, cost));
    }

    @Override
    public void onUserEvent(Object event) {
        logger.info("Conn State: onUserEvent --> " + event);
    }

    @Override
    public void onConnectStart(@NonNull String host, int port) {
        // %d is locale-sensitive, so Locale.ENGLISH keeps the digits ASCII; port 443 prints as
        // ip=443.
        logger.info(String.format(Locale.ENGLISH, "Conn State: onConnectStart --> host=%s, ip=%d", host, port));
    }

    @Override
    public void onConnectCanceled(@NonNull String host, int port, long cost) {
        logger.info(String.format(Locale.ENGLISH, "Conn State: onConnectCanceled --> host=%s, ip=%d, cost=%d", host, port, cost));
    }

    @Override
    public void onExceptionCaught(Throwable error) {
        // Concatenation uses the Throwable's toString: its class name, then the message if one is
        // set.
        logger.error("Conn State: onExceptionCaught --> " + error);
    }

    @Override
    public void onConnectTimeout(@NonNull Throwable cause, long cost) {
        // Unlike onConnectFailed, this line is built by concatenation, so cost prints through Long
        // conversion with no locale involved.
        logger.info("Conn State: onConnectTimeout --> " + cause + ", cost = " + cost);
    }

    @Override
    public void onChannelRead(@NonNull TcpPingMessage message) {
        // Reads the message's type, sequence and sessionId fields; %s prints null for any field
        // that is null.
        logger.info(String.format("onChannelRead: cmd=%s, seq=%s, session=%s", message.type, message.sequence, message.sessionId));
    }

    @Override
    public void onChannelInactive() {
        // The logged text reads onChannel InActive, which matters when searching logs.
        logger.info("Conn State: onChannel InActive");
    }

    @Override
    public void onLoginTimeout(long cost) {
        logger.info("Conn State: onLoginTimeout --> cost=" + cost);
    }

    @Override
    public void onHandshakeSuccess(long uid, long cost) {
        logger.info(String.format("Conn State: onHandshakeSuccess --> uid=%s, cost=%s", uid, cost));
    }

    @Override
    public void onConnectSuccess(@NonNull String host, int port, long cost) {
        logger.info(String.format(Locale.ENGLISH, "Conn State: onConnectSuccess --> host=%s, ip=%d, cost=%d", host, port, cost));
    }

    @Override
    public void onConnectFailed(@NonNull Throwable cause, long cost) {
        // cause is printed through its toString via %s, and cost through %d under Locale.ENGLISH.
        logger.info(String.format(Locale.ENGLISH, "Conn State: onConnectFailed --> cause=%s, cost=%d", cause, cost));
    }

    @Override
    public void onChannelActive() {
        logger.info("Conn State: onChannel Active");
    }

    @Override
    public void onLoginSuccess(long uid) {
        logger.info("Conn State: onLoginSuccess --> " + uid);
    }

    @Override
    public void onHandshakeCancel(long uid, long cost) {
        logger.info(String.format("Conn State: onHandshakeCancel --> uid=%s, cost=%s", uid, cost));
    }

    @Override
    public void onLoginStart() {
        logger.info("Conn State: onLoginStart");
    }

    @Override
    public void onLogoutFailed(long uid) {
        // The uid argument is not part of this line.
        logger.info("Conn State: onLogoutFailed");
    }

    @Override
    public void onLoginCancel(long cost) {
        logger.info("Conn State: onLoginCancel --> cost=" + cost);
    }

    @Override
    public void onHandshakeTimeout(long cost) {
        logger.info("Conn State: onHandshakeTimeout --> cost = " + cost);
    }
}
