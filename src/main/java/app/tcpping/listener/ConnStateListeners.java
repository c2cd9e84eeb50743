/*
 * Mirrors every ConnStateListener callback as a static method that takes the listener plus that
 * callback's arguments. Because every body is empty, a call neither invokes the listener nor reads
 * any argument, and there is no shared state or call order to keep.
 */
package app.tcpping.listener;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

// 与 ConnStateListener 各回调对应的空静态方法
public final class ConnStateListeners {

    /**
     * Passing null is harmless here and in every method below, since nothing is dereferenced.
     */
    public static void onChannelActive(ConnStateListener listener) {}

    public static void onChannelInactive(ConnStateListener listener) {}

    public static void onExceptionCaught(ConnStateListener listener, Throwable error) {}

    public static void onUserEvent(ConnStateListener listener, Object event) {}

    public static void onShutdown(ConnStateListener listener) {}

    /**
     * Here and in the other connect methods the int parameter is named ip; it is not used.
     */
    public static void onConnectStart(ConnStateListener listener, String host, int ip) {}

    public static void onConnectSuccess(ConnStateListener listener, String host, int ip, long cost) {}

    public static void onConnectFailed(ConnStateListener listener, Throwable cause, long cost) {}

    public static void onConnectCanceled(ConnStateListener listener, String host, int ip, long cost) {}

    public static void onConnectTimeout(ConnStateListener listener, Throwable cause, long cost) {}

    public static void onLoginStart(ConnStateListener listener) {}

    public static void onLoginSuccess(ConnStateListener listener, long uid) {}

    public static void onLoginCancel(ConnStateListener listener, long cost) {}

    public static void onLogoutFailed(ConnStateListener listener, long uid) {}

    public static void onHandshakeStart(ConnStateListener listener, long uid) {}

    public static void onHandshakeSuccess(ConnStateListener listener, long uid, long cost) {}

    public static void onHandshakeFailed(ConnStateListener listener, long uid, long cost) {}

    public static void onHandshakeCancel(ConnStateListener listener, long uid, long cost) {}

    public static void onLoginTimeout(ConnStateListener listener, long cost) {}

    public static void onHandshakeTimeout(ConnStateListener listener, long cost) {}

    public static void onChannelRead(ConnStateListener listener, TcpPingMessage message) {}
}
