/*
 * Drives one connection's lifecycle: connecting through a ConnectStrategy, then handshake, login,
 * keep-alive, reconnecting through a Dispatcher, and sending through a SendStrategy. Nearly all
 * ConnStateManager updates are queued through runAsync on a single-thread executor, so they run
 * one at a time in submit order. Guards such as connect and reconnect run on the caller's thread
 * and read state directly. Incoming packets go through dedupFilter before they reach the
 * messageRouter listeners and the session. close sets SHUTDOWN first, which later connect and
 * reconnect calls check, then stops the helpers, closes the channels and finally shuts the
 * executor, after which new tasks are dropped with a warning.
 */
package connection;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

import app.config5.ConfigurationManager;
import packet.constant.BasicCodes;
import model.UInt64;
import model.UInt8;
import frame.decode.Packet;
import codec.DelegateLogger;
import app.cache.recorder.LongRecorder;
import m.a.g.c.b.channel.ChannelMap;
import m.a.g.c.b.channel.RoundRobinChannelSource;
import m.a.g.c.b.a.filter.ReceivedMsgFilter;
import net.alvalix.keepalive.ConnectionKeeper;
import m.a.g.c.b.a.dispatch.ChannelDispatcher;
import m.a.g.c.b.a.dispatch.Dispatcher;
import m.a.g.c.b.a.strategy.SendStrategy;
import app.connect.parallel.ConnectStrategy;
import app.connect.parallel.ParallelConnectStrategy;
import net.alvalix.event.ConnectAddressReport;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectFailReport;
import net.alvalix.event.ConnectSuccess;
import net.alvalix.event.ConnectSummary;
import app.notify.single.SingleThreadNotifier;
import app.notify.single.NotifyListener;
import app.conn.channel.ConnChannel;
import app.connection.ConnectionCaches;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import app.session.registry.SessionRegistry;
import app.conn.state.ConnStateListener;
import app.conn.state.ConnStateManager;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * 连接管理类，控制当前 Connection 的创建、连接状态、监听回调、通道状态和重连等
 */
public class Connection {

    public static final String TAG = "Connection";

    /**
     * A registry of channel sessions: activeSessions feeds hasChannels, sendHeartbeat and
     * getChannelMap, while close works from snapshotSessions.
     */
    public final SessionRegistry channels;

    public final ConnectionCaches.ConnectionCache addressProvider;

    public final ChannelMap options;

    /**
     * Volatile so a strategy swapped in through setConnector is seen by threads that call connect
     * or cancel.
     */
    public volatile ConnectStrategy connector;

    /**
     * Volatile for the same reason, because setReconnectPolicy may replace it while reconnects are
     * being dispatched.
     */
    public volatile Dispatcher reconnectPolicy;

    public final LongRecorder settings;

    public final ConnStateManager session;// @NonNull

    /**
     * Assigned only by connect after all of its guards pass, so it stays null until the first
     * accepted connect.
     */
    public UInt64 connectInfo;// nullable

    public final UInt16 localId;

    // 通道保活
    public final ConnectionKeeper keepAlive;

    /**
     * A single worker thread; runAsync is the only place in this class that submits tasks to it.
     */
    public final ExecutorService executor;

    public final SingleThreadNotifier messageRouter;// @NonNull

    public final SendStrategy requestSender;// @NonNull

    /**
     * Returns null for packets that must not be delivered; see onMessage.
     */
    public final ReceivedMsgFilter dedupFilter;// @NonNull

    public Connection(@NonNull LongRecorder settings,
                       @NonNull ConnectionCaches.ConnectionCache addressProvider,
                       @NonNull ChannelMap options) {
        this.settings = settings;
        this.addressProvider = addressProvider;
        // The local id is fixed here and never reassigned.
        this.localId = BasicCodes.SECONDARY_CODE;

        channels = new SessionRegistry();

        session = new ConnStateManager();

        messageRouter = new SingleThreadNotifier();

        this.options = options;
        // The initial strategy connects in parallel over a round-robin source built from the same
        // channel options.
        this.connector = new ParallelConnectStrategy(new RoundRobinChannelSource(options));
        requestSender = new SendStrategy(settings);
        dedupFilter = new ReceivedMsgFilter(settings);

        // The shared scheduled service from the configuration drives keepAlive and
        // reconnectPolicy; it is separate from the single-thread executor used for session
        // updates.
        ScheduledExecutorService scheduledService = ConfigurationManager.getConfig().getExecutor();
        executor = Executors.newSingleThreadExecutor();// background thread

        this.keepAlive = new ConnectionKeeper(scheduledService);
        this.reconnectPolicy = new ChannelDispatcher(scheduledService, 400, 1.5f, 2000);

        // Registered last, so the SessionEventHandler is given this connection only after every
        // final field has been assigned.
        initChannels();
    }

    // 以下静态方法供同包的类访问本类的私有方法
    public static boolean isSessionReady(Connection connection) {
        return connection.isSessionReady();
    }

    public static void onHandshakeFailed(Connection connection, HandshakeResultEvent handshakeResult) {
        connection.onHandshakeFailed(handshakeResult);
    }

    public static void sendPing(Connection connection) {
        connection.sendPing();
    }

    public static void startHandshake(Connection connection, long ts) {
        connection.startHandshake(ts);
    }

    public static boolean isSessionClosed(Connection connection) {
        return connection.isSessionClosed();
    }

    public static void onHandshakeSuccess(Connection connection, HandshakeResultEvent handshakeResult) {
        connection.onHandshakeSuccess(handshakeResult);
    }

    public static void startLogin(Connection connection, long ts) {
        connection.startLogin(ts);
    }

    public static void onLoginSuccess(Connection connection, LoginResultEvent loginResult) {
        connection.onLoginSuccess(loginResult);
    }

    public static void onLoginFailed(Connection connection, LoginResultEvent loginResult) {
        connection.onLoginFailed(loginResult);
    }

    /**
     * 监听通道注册表的事件
     */
    private void initChannels() {
        channels.addListener(new SessionEventHandler(this));
    }

    private boolean isSessionReady() {
        return session.isReady();
    }

    private boolean isSessionClosed() {
        return session.isClosed();
    }

    private void sendPing() {
        // The ping runs on the worker thread, behind any session updates queued earlier.
        runAsync(session::ping);
    }

    @NonNull
    public List<ConnStateListener> getMessageList() {
        return session.getListeners();
    }

    @NonNull
    public Set<String> getConnectedKeys() {
        return connector.getConnectingTypes();
    }

    @NonNull
    public ChannelMap getOptions() {
        return options;
    }

    @NonNull
    public UInt16 getLocalId() {
        return localId;
    }

    @Nullable
    public UInt64 getConnectInfo() {
        return connectInfo;
    }

    @NonNull
    public LongRecorder getSettings() {
        return settings;
    }

    /**
     * 是否存在活跃通道
     */
    public boolean hasChannels() {
        // True when at least one session is active, whatever the handshake or login state is.
        return !channels.activeSessions().isEmpty();
    }

    /**
     * 连接已打开(+handshake)
     */
    public boolean isHandshakeDone() {
        return session.isConnected();
    }

    /**
     * 连接中
     */
    public boolean isConnecting() {
        return connector.isConnecting();
    }

    /**
     * 登录中(pending)
     */
    public boolean isLoginPending() {
        return session.isLoggingIn();
    }

    /**
     * 业务Ready(+login)
     */
    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    /**
     * 当前Conn是否已关闭
     */
    public boolean isShutdown() {
        return session.isShutdown();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetSession() {
        // Queued, so the reset runs only after the session updates that were submitted before it.
        runAsync(session::reset);
    }

    /**
     * 当前Conn关闭，清理状态和监听
     */
    @WorkerThread
    public void shutdown() {
        // Destroy and both listener clears run in one task, so no other queued update can run
        // between them.
        runAsync(() -> {
            session.destroy();
            session.clearListeners();
            messageRouter.clearListeners();
        });
    }

    /**
     * 重连接（Restart）
     */
    public void reconnect() {
        // Does nothing after close; otherwise reconnectPolicy decides when and how the reconnect
        // happens.
        if (isShutdown()) {
            DelegateLogger.warn(TAG, "has shutdown, should not reconnect");
            return;
        }
        reconnectPolicy.dispatch(this);
    }

    public void sendHeartbeat() {
        // Sends nothing itself: each non-null, active channel is asked to resume if needed, and
        // with no active sessions the call does nothing.
        channels.activeSessions().forEach((key, channel) -> {
            if (channel != null && channel.isActive()) {
                channel.resumeIfNeeded();
            }
        });
    }

    /**
     * 标记为已关闭，停止连接、重连和保活，关闭所有通道后释放
     */
    public void close() {
        // Holding the lock, SHUTDOWN is set before anything is stopped, so concurrent connect and
        // reconnect calls see isShutdown and return instead of starting a new attempt.
        synchronized (this) {
            session.setState(ConnState.SHUTDOWN);
            connector.cancel();
            reconnectPolicy.cancel();
            keepAlive.stop();
            // Closes the channels from a snapshot; closeChannel skips null and inactive ones.
            channels.snapshotSessions().values().forEach(ChannelCloser.INSTANCE);
        }
        // shutdown() must be queued before executor.shutdown(); in the other order its task would
        // be rejected and the listeners never cleared. Tasks already submitted still run after
        // executor.shutdown().
        shutdown();
        executor.shutdown();
    }

    public void send(@NonNull Packet packet, @NonNull ConnCallback callback) {
        // Every send overload wraps the caller's callback in a PacketSendCallback bound to this
        // connection before handing it to requestSender.
        requestSender.sendMessage(this, packet, new PacketSendCallback(this, callback));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Packet send(@NonNull UInt16 type, @NonNull ConnCallback callback) {
        return requestSender.send(this, type, new PacketSendCallback(this, callback));
    }

    public Packet send(@NonNull UInt16 type, @NonNull JSONObject attr, @NonNull ConnCallback callback) {
        return requestSender.send(this, type, attr, new PacketSendCallback(this, callback));
    }

    public Packet send(@NonNull UInt16 type, @NonNull byte[] body, @NonNull JSONObject extras, @NonNull ConnCallback callback) {
        return requestSender.send(this, type, body, extras, new PacketSendCallback(this, callback));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Packet send(@NonNull UInt16 type, @NonNull UInt8 style, @NonNull JSONArray createBy, @NonNull String payload, @NonNull ConnCallback callback) {
        return requestSender.send(this, type, style, createBy, payload, new PacketSendCallback(this, callback));
    }

    public void addListener(@NonNull ConnStateListener listener) {
        session.addListener(listener);
    }

    public void addListener(@NonNull NotifyListener listener) {
        messageRouter.addListener(listener);
    }

    /**
     * After close has shut the executor, submit throws RejectedExecutionException; the task is
     * dropped with a warning instead of the exception reaching the caller.
     */
    private void runAsync(@NonNull Runnable task) {
        try {
            executor.submit(task);
        } catch (RejectedExecutionException e) {
            DelegateLogger.warn(TAG, "executor stopped, task dropped");
        }
    }

    public void removeListener(@NonNull NotifyListener listener) {
        messageRouter.removeListener(listener);
    }

    public void removeListener(@NonNull ConnStateListener listener) {
        session.removeListener(listener);
    }

    public void setReconnectPolicy(@NonNull Dispatcher retrySendStrategy) {
        this.reconnectPolicy = retrySendStrategy;
    }

    public void setConnector(@NonNull ConnectStrategy connectionSender) {
        this.connector = connectionSender;
    }

    /**
     * 连接失败后通知状态并尝试重连
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    public void onConnectFailed(@NonNull List<ConnectFail> fails) {
        // The session records the failure before reconnect is called in the same task, so state
        // listeners see the failure first; reconnect still returns early if close happened in
        // between.
        runAsync(() -> {
            DelegateLogger.info(TAG, "❌ 1. connect failed, try to reconnect ...");
            session.onConnectFailed(fails);
            reconnect();
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    public void onConnectCancelled(@NonNull List<ConnectCancel> cancels) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "➖ 1. connect cancelled");
            session.onConnectCancelled(cancels);
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    public void startConnect(@NonNull UInt64 connInfo) {
        DelegateLogger.info(TAG, "➡️ 0. start to connect");
        // disconnect is only queued, while connectAll is called straight away on the calling
        // thread, so connectAll does not wait for the disconnect to run.
        runAsync(session::disconnect);
        connector.connectAll(this, connInfo);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reconnect(@NonNull UInt64 connInfo, @NonNull String reason) {
        if (isShutdown()) {
            DelegateLogger.warn(TAG, "has shutdown, should not reconnect: " + reason);
            return;
        }
        // Goes directly to the connector, bypassing reconnectPolicy and the active-channel and
        // connecting checks that connect applies.
        connector.connect(this, connInfo, reason);
    }

    public void reconnect(@NonNull String reason) {
        if (isShutdown()) {
            DelegateLogger.warn(TAG, "has shutdown, should not reconnect");
            return;
        }
        // Unlike the connInfo overload, this goes through reconnectPolicy, which passes the reason
        // along.
        reconnectPolicy.dispatch(this, reason);
    }

    public void connect(@NonNull UInt64 connInfo) {
        // The guards run in order: shutdown, then an active channel, then a connect in progress.
        // connectInfo is stored only when all three pass; for example, with one active channel the
        // call logs and returns and leaves connectInfo unchanged.
        if (isShutdown()) {
            DelegateLogger.warn(TAG, "has shutdown, should not connect");
            return;
        }
        if (hasChannels()) {
            DelegateLogger.warn(TAG, Connection.class.getSimpleName() + " channel is active, no need to reconnect");
            return;
        }
        if (isConnecting()) {
            DelegateLogger.info(TAG, "is connecting, no need to reconnect ");
            return;
        }
        this.connectInfo = connInfo;
        startConnect(connInfo);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    public void onConnectSuccess(@NonNull ConnectSuccess connectEvent, @Nullable List<ConnectFail> fails) {
        // Keep-alive starts on the calling thread right away, before the queued session update
        // runs.
        keepAlive.start(this);
        runAsync(() -> {
            DelegateLogger.info(TAG, String.format("✅ 1. connect %s (%s:%s) success, start handshake",
                    connectEvent.type,
                    connectEvent.address.ip,
                    connectEvent.address.port));
            session.onConnectSuccess(connectEvent, fails);
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onConnectFailReport(@NonNull ConnectFailReport report) {
        runAsync(() -> session.onConnectFailReport(report));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onConnectAddressReport(@NonNull ConnectAddressReport report) {
        runAsync(() -> session.onConnectAddressReport(report));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onConnectSummary(@NonNull ConnectSummary summary) {
        runAsync(() -> session.onConnectSummary(summary));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void dispatch(@NonNull Object event) {
        // Any event object is passed to session.onEvent on the worker thread, in order with the
        // other queued updates.
        runAsync(() -> session.onEvent(event));
    }

    public static void closeChannel(ConnChannel channel) {
        // Closes and logs only when the channel is non-null and active.
        if (channel != null && channel.isActive()) {
            channel.close();
            DelegateLogger.info(TAG, String.format("[%s] close channel", channel.getId()));
        }
    }

    @WorkerThread
    public void onMessage(@NonNull Packet message) {
        // A null result drops the packet, so neither the notify listeners nor the session see it.
        Packet dealtMsg = dedupFilter.filter(message);
        if (dealtMsg != null) {
            // Packets that pass the filter go to the NotifyListeners through notifyAsync and then
            // to the session.
            messageRouter.notifyAsync(dealtMsg);
            session.onMessage(message);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void onHandshakeSuccess(@NonNull HandshakeResultEvent handshakeResult) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "✅ 3. handshake success, start login uid = " + handshakeResult.uid);
            session.onHandshakeSuccess(handshakeResult);
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void onHandshakeFailed(@NonNull HandshakeResultEvent handshakeResult) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "❌ 3. handshake failed, uid = " + handshakeResult.uid);
            session.onHandshakeFailed(handshakeResult);
        });
    }

    private void startHandshake(long ts) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "➡️ 2. handshake start ===>  uid = " + ts);
            session.onHandshakeStart(ts);
        });
    }

    private void startLogin(long ts) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "➡️ 4. login start ===>  uid = " + ts);
            session.onLoginStart(ts);
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void onLoginSuccess(@NonNull LoginResultEvent loginResult) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "✅ 5. login success, prepared for business msg. Oh Ye! uid = " + loginResult.uid);
            session.onLoginSuccess(loginResult);
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void onLoginFailed(@NonNull LoginResultEvent loginResult) {
        runAsync(() -> {
            DelegateLogger.info(TAG, "❌ 5. login failed, start to retry ...");
            session.onLoginFailed(loginResult);
        });
    }

    @NonNull
    public UInt16 getAddress() {
        // The address comes from the connection cache given to the constructor.
        return addressProvider.getAddress();
    }

    @NonNull
    public SessionRegistry getChannels() {
        return channels;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NonNull
    public Map<String, ConnChannel> getChannelMap() {
        return channels.activeSessions();
    }
}
