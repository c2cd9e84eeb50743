/*
 * Callback set for one connection's life: channel events, connect, login, handshake and inbound
 * messages. ConnStateDispatcher implements it to fan events out, and LoggingConnStateListener
 * implements it to log them.
 */
package app.tcpping.listener;

import androidx.annotation.NonNull;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

public interface ConnStateListener {

    // Channel
    void onChannelActive();

    void onChannelInactive();

    void onExceptionCaught(Throwable error);

    /**
     * Receives whatever object ConnHandler gets from Netty's userEventTriggered, unchanged.
     */
    void onUserEvent(Object event);

    void onShutdown();

    // Connect
    void onConnectStart(@NonNull String host, int port);

    /**
     * From TcpPingConnector, cost is ByteUtils.now() at completion minus its value before the
     * connect.
     */
    void onConnectSuccess(@NonNull String host, int port, long cost);

    void onConnectFailed(@NonNull Throwable cause, long cost);

    void onConnectCanceled(@NonNull String host, int port, long cost);

    void onConnectTimeout(@NonNull Throwable error, long cost);

    // Login
    void onLoginStart();

    void onLoginSuccess(long uid);

    void onLoginCancel(long cost);

    void onLogoutFailed(long uid);

    void onLoginTimeout(long cost);

    // Handshake
    void onHandshakeStart(long uid);

    void onHandshakeSuccess(long uid, long cost);

    void onHandshakeFailed(long uid, long cost);

    void onHandshakeCancel(long uid, long cost);

    void onHandshakeTimeout(long cost);

    // message
    void onChannelRead(@NonNull TcpPingMessage message);


}
