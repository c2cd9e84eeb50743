package app.conn.state;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import codec.Logger2;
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

/**
 * Pairs one ConnState with a listener set. Each notify method that changes state does so before
 * fanning out, so a listener querying the manager from its callback already sees the new state.
 */
public class ConnStateManager {
    public static final String TAG = "ConnStateManager";

    public final ConnState $connState;
    public final Set<ConnStateListener> listeners;

    public ConnStateManager() {
        this.$connState = new ConnState();
        this.listeners = new CopyOnWriteArraySet<>();
    }

    @WorkerThread
    public void connect() {
        // While isConnecting() holds, the state is left alone, but listeners are still told
        // onConnect.
        if (!isConnecting()) {
            setState(7);
        }
        Utils.forEachItem(listeners, listener ->
                dispatch(listener::onConnect));
    }

    /**
     * Notifies only the given listener and changes no state.
     */
    public void notifyConnect(ConnStateListener listener) {
        dispatch(listener::onConnect);
    }

    @WorkerThread
    public void disconnect() {
        setState(1);
        Utils.forEachItem(listeners, listener ->
                notifyDisconnect(listener));
    }

    public void notifyDisconnect(ConnStateListener listener) {
        dispatch(listener::onDisconnect);
    }

    @WorkerThread
    public void destroy() {
        setState(8);
        Utils.forEachItem(listeners, listener ->
                notifyDestroy(listener));
    }

    public void notifyDestroy(ConnStateListener listener) {
        dispatch(listener::onDestroy);
    }

    /**
     * Unlike connect() and the handshake and login methods, this sets state 0 unconditionally,
     * even while isConnecting() holds. notifyConnectCancels does the same.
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
    public void notifyConnectCancels(@NonNull List<ConnectCancel> connectCancels) {
        setState(0);
        Utils.forEachItem(listeners, listener ->
                deliverConnectCancels(connectCancels, listener));
    }

    public void deliverConnectCancels(List<ConnectCancel> connectCancels, ConnStateListener listener) {
        dispatch(() -> listener.onConnectCancels(connectCancels));
    }

    @WorkerThread
    public void notifyConnectSuccess(@NonNull ConnectSuccess connectSuccess,
                                     @Nullable List<ConnectFail> connectFails) {
        // There is no isConnecting() guard here, so state 2 is set in any current state.
        setState(2);
        Utils.forEachItem(listeners, listener ->
                deliverConnectSuccess(connectSuccess, connectFails, listener));
    }

    public void deliverConnectSuccess(ConnectSuccess connectSuccess, List<ConnectFail> connectFails, ConnStateListener listener) {
        dispatch(() -> listener.onConnectSuccess(connectSuccess, connectFails));
    }

    /**
     * Failures, address reports, summaries and failure reports change no state and are never
     * suppressed by the isConnecting() guard.
     */
    @WorkerThread
    public void notifyConnectFails(@NonNull List<ConnectFail> connectFails) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectFails(connectFails, listener));
    }

    public void deliverConnectFails(List<ConnectFail> connectFails, ConnStateListener listener) {
        dispatch(() -> listener.onConnectFails(connectFails));
    }

    public void notifyAddressReport(@NonNull ConnectAddressReport connectAddressReport) {
        Utils.forEachItem(listeners, listener ->
                deliverAddressReport(connectAddressReport, listener));
    }

    public void deliverAddressReport(ConnectAddressReport connectAddressReport, ConnStateListener listener) {
        dispatch(() -> listener.onAddressReport(connectAddressReport));
    }

    public void notifyConnectSummary(@NonNull ConnectSummary connectSummary) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectSummary(connectSummary, listener));
    }

    public void deliverConnectSummary(ConnectSummary connectSummary, ConnStateListener listener) {
        dispatch(() -> listener.onConnectSummary(connectSummary));
    }

    public void notifyConnectFailReport(@NonNull ConnectFailReport connectFailReport) {
        Utils.forEachItem(listeners, listener ->
                deliverConnectFailReport(connectFailReport, listener));
    }

    public void deliverConnectFailReport(ConnectFailReport connectFailReport, ConnStateListener listener) {
        dispatch(() -> listener.onConnectFailReport(connectFailReport));
    }

    @WorkerThread
    public void notifyHandshakeResult(@NonNull HandshakeResultEvent event) {
        // While isConnecting() is true, the event is dropped entirely: no state change and no
        // callback. The same guard applies to the login, start, done, packet and message
        // notifications.
        if (isConnecting()) return;
        setState(4);
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeResult(event, listener));
    }

    public void deliverHandshakeResult(HandshakeResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeResult(event));
    }

    @WorkerThread
    public void notifyLoginResult(@NonNull LoginResultEvent event) {
        if (isConnecting()) return;
        setState(6);
        Utils.forEachItem(listeners, listener ->
                deliverLoginResult(event, listener));
    }

    public void deliverLoginResult(LoginResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onLoginResult(event));
    }

    @WorkerThread
    public void notifyHandshakeStart(long timeout) {
        if (isConnecting()) return;
        setState(3);
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeStart(timeout, listener));
    }

    public void deliverHandshakeStart(long timeout, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeStart(timeout));
    }

    @WorkerThread
    public void notifyLoginStart(long timeout) {
        if (isConnecting()) return;
        setState(5);
        Utils.forEachItem(listeners, listener ->
                deliverLoginStart(timeout, listener));
    }

    public void deliverLoginStart(long timeout, ConnStateListener listener) {
        dispatch(() -> listener.onLoginStart(timeout));
    }

    @WorkerThread
    public void notifyHandshakeDone(@NonNull HandshakeResultEvent event) {
        // Done events are guarded like the others but leave the state unchanged.
        if (isConnecting()) return;
        Utils.forEachItem(listeners, listener ->
                deliverHandshakeDone(event, listener));
    }

    public void deliverHandshakeDone(HandshakeResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onHandshakeDone(event));
    }

    @WorkerThread
    public void notifyLoginDone(@NonNull LoginResultEvent event) {
        if (isConnecting()) return;
        Utils.forEachItem(listeners, listener ->
                deliverLoginDone(event, listener));
    }

    public void deliverLoginDone(LoginResultEvent event, ConnStateListener listener) {
        dispatch(() -> listener.onLoginDone(event));
    }

    @WorkerThread
    public void notifyPacket(@NonNull Packet packet) {
        if (isConnecting()) return;
        Utils.forEachItem(listeners, listener ->
                deliverPacket(packet, listener));
    }

    public void deliverPacket(Packet packet, ConnStateListener listener) {
        dispatch(() -> listener.onPacket(packet));
    }

    @WorkerThread
    public void notifyMessage(@NonNull Object message) {
        if (isConnecting()) return;
        Utils.forEachItem(listeners, listener ->
                deliverMessage(message, listener));
    }

    public void deliverMessage(Object message, ConnStateListener listener) {
        dispatch(() -> listener.onMessage(message));
    }

    public void addListener(@NonNull ConnStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull ConnStateListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    @NonNull
    public List<ConnStateListener> getListeners() {
        // Returns a copy, so adding to or removing from it does not change registration.
        return new CopyOnWriteArrayList<>(listeners);
    }

    /**
     * Changes state without notifying any listener.
     */
    public void setState(int state) {
        this.$connState.setState(state);
    }

    public boolean isConnecting() {
        // Every guarded notify method returns early when this is true.
        return this.$connState.isShutdownState();
    }

    public boolean isConnected() {
        return this.$connState.isAliveState();
    }

    public boolean isClosing() {
        return this.$connState.isClosing();
    }

    public boolean isLoggedIn() {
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
        // Returns the live object, so changes made through it act on this manager directly.
        return this.$connState;
    }

    /** 执行回调，异常只记录不外抛。 */
    private void dispatch(@NonNull Runnable action) {
        // Only Exception is caught, so an Error still propagates. Because the catch wraps each
        // callback separately, one failing listener does not stop the rest.
        try {
            action.run();
        } catch (Exception ex) {
            Logger2.error("ConnStateManager", "exception caught", ex);
        }
    }
}
