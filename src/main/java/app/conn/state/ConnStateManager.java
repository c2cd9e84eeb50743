/*
 * Holds one ConnState and a set of ConnStateListener objects, and turns each connection,
 * handshake, login or data event into an optional state change followed by a broadcast. Event
 * methods that change state first call setState with a fixed number. They then walk the listener
 * set with Utils.forEachItem, handing each listener to a per-listener helper that wraps the
 * callback in dispatch. dispatch logs any Exception a callback throws instead of letting it
 * escape. Handshake, login and data events are dropped while isShutdown() is true. Disconnect,
 * destroy, reset, cancel and connect-success set their state regardless.
 */
package app.conn.state;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import codec.DelegateLogger;
import codec.Utils;
import connection.ConnState;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import frame.decode.Packet;

public class ConnStateManager {
    public static final String TAG = "ConnStateManager";

    /**
     * This is the single state holder: every is* query below reads it, and getConnectionState
     * hands out this same instance.
     */
    public final ConnState $connState;
    /**
     * Because this is a CopyOnWriteArraySet, registering an equal listener twice keeps one entry.
     * Each broadcast also iterates a snapshot, so adds or removals during a broadcast do not
     * affect that pass.
     */
    public final Set<ConnStateListener> listeners;

    public ConnStateManager() {
        this.$connState = new ConnState();
        this.listeners = new CopyOnWriteArraySet<>();
    }

    @WorkerThread
    public void ping() {
        // While isShutdown() holds, the state is left alone, but listeners are still told
        // onConnect.
        if (!isShutdown()) {
            setState(7);
        }
        // Listeners receive onChannelInactive here, the same callback notifyConnect sends to a
        // single listener.
        Utils.forEachItem(listeners, listener ->
                dispatch(listener::onChannelInactive));
    }

    /**
     * Targets only the given listener, whether or not it is registered, and leaves the state
     * unchanged; the other notify and deliver helpers work the same way.
     */
    public void notifyConnect(ConnStateListener listener) {
        dispatch(listener::onChannelInactive);
    }

    @WorkerThread
    public void disconnect() {
        // Sets state 1 with no shutdown check; each listener then gets onConnectStart.
        setState(1);
        Utils.forEachItem(listeners, listener ->
                notifyDisconnect(listener));
    }

    public void notifyDisconnect(ConnStateListener listener) {
        dispatch(listener::onConnectStart);
    }

    @WorkerThread
    public void destroy() {
        // State 8 is set unconditionally, and listeners are then told onShutdown.
        setState(8);
        Utils.forEachItem(listeners, listener ->
                notifyDestroy(listener));
    }

    public void notifyDestroy(ConnStateListener listener) {
        dispatch(listener::onShutdown);
    }

    /**
     * Unlike connect() and the handshake and login methods, this sets state 0 unconditionally,
     * even while isShutdown() holds. onConnectCancelled does the same.
     */
    public void reset() {
        setState(0);
        Utils.forEachItem(listeners, listener ->
                notifyReset(listener));
    }

    public void notifyReset(ConnStateListener listener) {
        dispatch(listener::onReset);
    }

    @WorkerThread
    public void onConnectCancelled(@NonNull List<ConnectCancel> connectCancels) {
        // Sets the same state as reset(), but listeners get onConnectCancelled instead of onReset.
        setState(0);
        Utils.forEachItem(listeners, listener ->
                deliverConnectCancels(connectCancels, listener));
    }

    public void deliverConnectCancels(List<ConnectCancel> connectCancels, ConnStateListener listener) {
        // The same list object is handed to every listener.
        dispatch(() -> listener.onConnectCancelled(connectCancels));
    }

    @WorkerThread
    public void onConnectSuccess(@NonNull ConnectSuccess connectSuccess,
                                     @Nullable List<ConnectFail> connectFails) {
        // There is no isShutdown() guard here, so state 2 is set in any current state.
        setState(2);
        // connectFails may be null and reaches each listener exactly as received.
        Utils.forEachItem(listeners, listener ->
                deliverConnectSuccess(connectSuccess, connectFails, listener));
    }

    public void deliverConnectSuccess(ConnectSuccess connectSuccess, List<ConnectFail> connectFails, ConnStateListener listener) {
        dispatch(() -> listener.onConnectSuccess(connectSuccess, connectFails));
    }

    /**
     * Failures, address reports, summaries and failure reports change no state and are never
     * suppressed by the isShutdown() guard.
     */
    @WorkerThread
    public void onConnectFailed(@NonNull List<ConnectFail> connectFails) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectFails(connectFails, listener));
    }

    public void deliverConnectFails(List<ConnectFail> connectFails, ConnStateListener listener) {
        dispatch(() -> listener.onConnectFailed(connectFails));
    }

    public void onConnectAddressReport(@NonNull ConnectAddressReport connectAddressReport) {
        Utils.forEachItem(listeners, listener ->
                deliverAddressReport(connectAddressReport, listener));
    }

    public void deliverAddressReport(ConnectAddressReport connectAddressReport, ConnStateListener listener) {
        dispatch(() -> listener.onConnectAddressReport(connectAddressReport));
    }

    public void onConnectSummary(@NonNull ConnectSummary connectSummary) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectSummary(connectSummary, listener));
    }

    public void deliverConnectSummary(ConnectSummary connectSummary, ConnStateListener listener) {
        dispatch(() -> listener.onConnectSummary(connectSummary));
    }

    public void onConnectFailReport(@NonNull ConnectFailReport connectFailReport) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectFailReport(connectFailReport, listener));
    }

    public void deliverConnectFailReport(ConnectFailReport connectFailReport, ConnStateListener listener) {
        dispatch(() -> listener.onConnectFailReport(connectFailReport));
    }

    @WorkerThread
    public void onHandshakeSuccess(@NonNull HandshakeResultEvent event) {
        // While isShutdown() is true, the event is dropped entirely: no state change and no
        // callback. The same guard applies to the login, start, done, packet and message
        // notifications.
        if (isShutdown()) return;
        // On the success path the state advances 3 (onHandshakeStart), 4 (here), 5 (onLoginStart),
        // 6 (onLoginSuccess).
        setState(4);
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeResult(event, listener));
    }

    public void deliverHandshakeResult(HandshakeResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeSuccess(event));
    }

    @WorkerThread
    public void onLoginSuccess(@NonNull LoginResultEvent event) {
        if (isShutdown()) return;
        setState(6);
        Utils.forEachItem(listeners, listener ->
                deliverLoginResult(event, listener));
    }

    public void deliverLoginResult(LoginResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onLoginSuccess(event));
    }

    @WorkerThread
    public void onHandshakeStart(long timeout) {
        if (isShutdown()) return;
        setState(3);
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeStart(timeout, listener));
    }

    public void deliverHandshakeStart(long timeout, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeStart(timeout));
    }

    @WorkerThread
    public void onLoginStart(long timeout) {
        if (isShutdown()) return;
        setState(5);
        Utils.forEachItem(listeners, listener ->
                deliverLoginStart(timeout, listener));
    }

    public void deliverLoginStart(long timeout, ConnStateListener listener) {
        dispatch(() -> listener.onLoginStart(timeout));
    }

    @WorkerThread
    public void onHandshakeFailed(@NonNull HandshakeResultEvent event) {
        if (isShutdown()) return;
        // A failure leaves the state as it was, for example still 3 after onHandshakeStart.
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeDone(event, listener));
    }

    public void deliverHandshakeDone(HandshakeResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeFailed(event));
    }

    @WorkerThread
    public void onLoginFailed(@NonNull LoginResultEvent event) {
        if (isShutdown()) return;
        // As with a handshake failure, the state is not touched, so after onLoginStart it remains
        // 5.
        Utils.forEachItem(listeners, listener ->
                deliverLoginDone(event, listener));
    }

    public void deliverLoginDone(LoginResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onLoginFailed(event));
    }

    @WorkerThread
    public void onMessage(@NonNull Packet packet) {
        if (isShutdown()) return;
        // Packets go to onPacketReceived, and no state changes.
        Utils.forEachItem(listeners, listener ->
                deliverPacket(packet, listener));
    }

    public void deliverPacket(Packet packet, ConnStateListener listener) {
        dispatch(() -> listener.onPacketReceived(packet));
    }

    @WorkerThread
    public void onEvent(@NonNull Object message) {
        if (isShutdown()) return;
        // Any object goes to onUserEvent; like packets, these are dropped during shutdown.
        Utils.forEachItem(listeners, listener ->
                deliverMessage(message, listener));
    }

    public void deliverMessage(Object message, ConnStateListener listener) {
        dispatch(() -> listener.onUserEvent(message));
    }

    public void addListener(@NonNull ConnStateListener listener) {
        // Equal listeners are stored once; an add made during a broadcast affects only later
        // broadcasts.
        listeners.add(listener);
    }

    public void removeListener(@NonNull ConnStateListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    @NonNull
    public List<ConnStateListener> getListeners() {
        // Returns a fresh list, so changing it never alters the registered set.
        return new CopyOnWriteArrayList<>(listeners);
    }

    public void setState(int state) {
        // There is no range check here; the value goes straight to ConnState.
        this.$connState.setState(state);
    }

    public boolean isShutdown() {
        return this.$connState.isShutdownState();
    }

    public boolean isClosed() {
        return this.$connState.isClosed();
    }

    /** Logged in: the business messages can go out. */
    public boolean isReady() {
        return this.$connState.isLoggedInState();
    }

    public boolean isConnected() {
        return this.$connState.isAliveState();
    }

    public boolean isClosing() {
        return this.$connState.isClosing();
    }

    public boolean isLoggedIn() {
        // Reads the same ConnState check as isReady().
        return this.$connState.isLoggedInState();
    }

    public boolean isLoggingIn() {
        return this.$connState.isLoggingIn();
    }

    public boolean isHandshaking() {
        return this.$connState.isHandshaking();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NonNull
    public ConnState getConnectionState() {
        // Returns the live instance, so calling setState on it changes what this manager reports.
        return this.$connState;
    }

    /** 执行回调，异常只记录不外抛。 */
    private void dispatch(@NonNull Runnable action) {
        try {
            // Only Exception is caught; an Error thrown by a callback still propagates to the
            // caller.
            action.run();
        } catch (Exception ex) {
            DelegateLogger.error("ConnStateManager", "exception caught", ex);
        }
    }
}
