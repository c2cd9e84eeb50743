/*
 * Client facade for a long-lived push connection. The builder gathers listeners, a connection
 * factory and a parameter supplier. The constructor combines them with the persisted session and
 * timeout settings into a ClientConfig held by the ConfigurationManager singleton, which
 * getManager later reads to build the ConnManager lazily. applyConfig folds server-sent
 * configuration into the shared stores, and connect either starts the manager at once or waits for
 * a configuration refresh first. subscribe, sendMessage and requestHistory check the current
 * Connection's state before using it, and release drops the manager so the next call builds a
 * fresh one.
 */
package app.net.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.ConnConfig;
import app.connection.ConnectionGid;
import app.connection.ConnectionTimeouts;
import app.connection.IpManager;
import app.connection.QosTimeouts;
import app.connection.SessionStore;
import app.config5.ClientConfig;
import app.config5.ConfigurationManager;
import app.conn.common.address.IpV4Address;
import app.conn.common.address.IpV6Address;
import app.conn.common.address.NetAddress;
import app.crypto.RsaManager;
import codec.LogDelegate;
import codec.DelegateLogger;
import frame.decode.Packet;
import model.UInt32;
import model.UInt64;
import connection.ConnCallback;
import connection.ConnManager;
import connection.Connection;
import connection.ConnectionFactory;
import app.session.events.ChannelEventListener;
import app.notify.single.NotifyListener;
import m.a.g.c.b.a.strategy.SendStrategyStore;
import app.conn.state.ConnStateListener;
import app.conn.message.MessageSender;
import app.conn.message.SendRequest;
import m.a.g.c.subscribe.Subscriber;
import app.connection.SubscribeSettings;
import app.connect.config.ChannelConfig;
import app.connect.config.ConnConfigRefresher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import java.util.function.Supplier;

import org.json.JSONObject;

import tech.fenmeria.comm.conn.core.InkeConnException;

public class ConnClient  {

    public static final String TAG = "InKeConnClient";
    public Context context;
    /**
     * Current session value. It is read from SessionStore in the constructor and replaced by
     * applyConfig, which also copies it into the shared ClientConfig.
     */
    public UInt32 config;
    /**
     * Keyed by subscribe ID. subscribe adds an entry after sending its request, unsubscribe
     * removes the entry before sending, and the map is handed to the manager on every start.
     */
    public final Map<String, Subscriber> subscribers = new ConcurrentHashMap<>();
    /**
     * Created lazily by getManager and set back to null by release.
     */
    public ConnManager connectionManager;

    /**
     * Created lazily by sendMessage and reused across messages; release sets it back to null.
     */
    public MessageSender sender;

    /**
     * Stores both the context and the finished ClientConfig on the ConfigurationManager singleton.
     * getManager and sendAsync later read that shared config rather than this object's fields.
     */
    public ConnClient(ConnClientBuilder builder) {
        context = ConnClientBuilder.getContext(builder);
        ConfigurationManager.getInstance().setContext(context); //保存上下文
        config = UInt32.valueOf(SessionStore.getSession());
        UInt32 state = this.config;
        ClientConfig clientConfig = new ClientConfig();

        // 通道工厂
        clientConfig.networkInfo = ConnClientBuilder.getNetPolicy(builder);
        // 通道状态通知
        clientConfig.interceptors = ConnClientBuilder.getConnStateObservers(builder);
        // NotifyListener  消息 通知监听
        clientConfig.reporters = ConnClientBuilder.getDataFilters(builder);
        // 通道事件监听
        clientConfig.listeners = ConnClientBuilder.getCacheObservers(builder);
        // rsa 加解密
        clientConfig.rsaManager = new RsaManager(context);
        // Stored settings are scaled by 1000, so a stored 10 becomes 10000. The heartbeat setting
        // is copied without scaling.
        clientConfig.connectTimeout = ConnectionTimeouts.connectSetting.load() * 1000;
        // heartbeat
        clientConfig.maxRetry = ConnectionTimeouts.heartbeatSetting.load();
        // handshake
        clientConfig.writeTimeout = ConnectionTimeouts.handshakeSetting.load() * 1000;
        // login
        clientConfig.readTimeout = ConnectionTimeouts.loginSetting.load() * 1000;
        // subscribe
        clientConfig.pingTimeout = ConnectionTimeouts.subscribeSetting.load() * 1000;
        clientConfig.batchSize = 120;
        clientConfig.idleTimeout = QosTimeouts.getCacheTimeout();
        clientConfig.heartbeatInterval = QosTimeouts.getAckInterval();
        // The builder's default supplier throws on get, so a caller has to set its own before
        // anything reads it.
        clientConfig.rawConfigProvider = ConnClientBuilder.getParamsSupplier(builder);
        clientConfig.ipManager = ConnClientBuilder.getLogConfig(builder);
        clientConfig.enabled = ConnClientBuilder.isAutoHeartbeat(builder);
        clientConfig.state = state;
        ConfigurationManager.getInstance().setConfig(clientConfig);
    }

    /**
     * Synchronized so that two config updates on this client cannot interleave their store writes.
     * For each entry with a non-empty type, its IPv4 then IPv6 addresses replace that type's list
     * in IpManager and its score is stored; all addresses share one timestamp taken at the start.
     * A non-numeric port makes parseInt throw, which leaves earlier types already updated and the
     * session and timeouts untouched.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public synchronized void applyConfig(@NonNull ConnConfig connConfig) {
        // 当前时间
        final long lastUpdated = System.currentTimeMillis();
        List<ChannelConfig> configs = connConfig.channelConfigs;
        if (configs != null && !configs.isEmpty()) {
            for (ChannelConfig config : configs) {
                //开始同步更新地址列表了
                if (config == null || TextUtils.isEmpty(config.type)) {
                    continue;
                }
                List<NetAddress> netAddresses = new ArrayList<>();
                List<ChannelConfig.Address> ipv4s = config.ipv4;
                if (ipv4s != null) {
                    for (ChannelConfig.Address item : ipv4s) {
                        netAddresses.add(new IpV4Address(item.ip, Integer.parseInt(item.port), lastUpdated));
                    }
                }

                List<ChannelConfig.Address> ipv6s = config.ipv6;
                if (ipv6s != null) {
                    for (ChannelConfig.Address item : ipv6s) {
                        netAddresses.add(new IpV6Address(item.ip, Integer.parseInt(item.port), lastUpdated));
                    }
                }
                IpManager.update(config.type, netAddresses);
                SendStrategyStore.getInstance().putScore(config.type, config.score);
            }
        }

        // The link session replaces both this field and the shared config state. It is saved to
        // SessionStore last, so a later ConnClient constructor starts from it.
        UInt32 linkSession = UInt32.valueOf(connConfig.linkSession);
        this.config = linkSession;
        ConfigurationManager.getConfig().state = this.config;

        SubscribeSettings.update(connConfig.singleBackupUri);
        ConnectionTimeouts.updateAll(connConfig.heartbeatInterval,
                connConfig.connectTimeout,
                connConfig.handshakeTimeout,
                connConfig.loginTimeout,
                connConfig.subscribeTimeout,
                connConfig.backupConnectTimeout,
                connConfig.backupReadTimeout);
        QosTimeouts.setCacheTimeout(connConfig.qosMsgCacheTimeout);
        QosTimeouts.setAckInterval(connConfig.qosMsgAckInterval);
        SessionStore.setSession(connConfig.linkSession);
    }

    public UInt32 getConfig() {
        return config;
    }

    @NonNull
    public List<ConnStateListener> getConnStates() {
        return getConnection().getMessageList();
    }

    /**
     * 获取连接信息
     */
    public Connection getConnection() {
        return getManager().getConnection();
    }

    public Context getContext() {
        return context;
    }

    //拿到了连接管理器，首次使用时创建
    public ConnManager getManager() {
        // The manager is built from whatever ClientConfig the ConfigurationManager holds at that
        // moment. After release sets the field to null, the next call builds a new manager.
        if (connectionManager == null) {
            ClientConfig config = ConfigurationManager.getConfig();
            connectionManager = new ConnManager(
                    config.getNetworkInfo(),
                    config.getInterceptors(),
                    config.getReporters(),
                    config.getListeners());
        }
        return connectionManager;
    }

    @NonNull
    public Map<String, Subscriber> getSubscribers() {
        return subscribers;
    }

    /**
     * 获取会话信息
     *
     * @return 会话信息
     */
    public UInt64 getSession() {
        return getManager().getConnInfo();
    }

    public boolean isAlive() {
        // No Connection means not alive, without asking the manager.
        if (getConnection() == null) {
            return false;
        }
        return getManager().isConnected();
    }

    public void startHeartbeat() {
        getManager().stop();
    }

    public void refreshAtomInfo() {
        // Pings only when the handshake is done and the connection is logged in. Otherwise it logs
        // an error carrying an exception and returns, with no callback to report to.
        if (!getConnection().isHandshakeDone()) {
            DelegateLogger.error(TAG, "refreshAtomInfo 连接未建立", new InkeConnException("连接未建立"));
            return;
        }
        if (!getConnection().isLoggedIn()) {
            DelegateLogger.error(TAG, "refreshAtomInfo 发送消息失败-未登录", new InkeConnException("发送消息失败-未登录"));
            return;
        }
        getManager().ping();
    }

    public void release() {
        // The sender and the manager reference are cleared so later calls start fresh, while the
        // subscriber map is kept.
        sender = null;
        getManager().release();
        connectionManager = null;
    }

    // 添加通道状态监听
    public void addConnStateObserver(ConnStateListener listener) {
        // With no Connection, the listener is dropped after a debug log rather than being kept for
        // later.
        if (getConnection() == null) {
            DelegateLogger.debug(TAG, "registerConnStateObserver getConnection() is null");
            return;
        }
        getConnection().addListener(listener);
    }

    // 移除通道状态监听
    public void removeConnStateObserver(ConnStateListener listener) {
        if (getConnection() == null) {
            return;
        }
        getConnection().removeListener(listener);
    }

    /**
     * 订阅推送
     *
     * @param subscribeID 订阅ID
     * @param callback    订阅回调
     * @return 是否订阅成功。 true => 本端验证通过，请求已发送；false => 请求未发送。
     */
    public boolean subscribe(@NonNull String subscribeID, final ConnCallback callback) {
        ConnCallback realCallback = callback;
        // A null callback becomes NO_OP, so the error paths below can call it without a check.
        if (realCallback == null) {
            realCallback = ConnCallback.NO_OP;
        }
        // Checks run in order: logged in (1004), non-empty ID (3001), not yet registered (3001).
        // The first failing check reports through the callback and returns false.
        if (!getConnection().isLoggedIn()) {
            realCallback.onError(1004, new InkeConnException("发送消息失败-未登录"), null);
            return false;
        }
        if (TextUtils.isEmpty(subscribeID)) {
            realCallback.onError(3001, new InkeConnException("订阅id为空"), null);
            return false;
        }
        if (subscribers.get(subscribeID) != null) {
            DelegateLogger.info(TAG, "订阅ID已注册:" + subscribeID);
            realCallback.onError(3001, new InkeConnException("订阅ID已注册:" + subscribeID), null);
            return false;
        }
        // The subscriber is stored right after its request is sent, whatever the server later
        // answers; only the callback carries that answer.
        Subscriber subscriber = new Subscriber(subscribeID);
        subscriber.doSubscribe(getConnection(), realCallback);
        subscribers.put(subscribeID, subscriber);
        return true;
    }

    /**
     * 反订阅推送
     *
     * @param subscribeID 订阅ID
     * @param callback    反订阅回调
     * @return 是否反订阅成功。 true => 本端验证通过，请求已发送；false => 请求未发送。
     */
    public boolean unsubscribe(@NonNull String subscribeID, final ConnCallback callback) {
        ConnCallback realCallback = callback;
        if (realCallback == null) {
            realCallback = ConnCallback.NO_OP;
        }
        if (!getConnection().isLoggedIn()) {
            realCallback.onError(1004, new InkeConnException("发送消息失败-未登录"), null);
            return false;
        }
        if (TextUtils.isEmpty(subscribeID)) {
            realCallback.onError(3003, new InkeConnException("反订阅id为空"), null);
            return false;
        }
        // The ID leaves the map before the request goes out, so a second unsubscribe of the same
        // ID fails locally with 3001.
        Subscriber subscriber = subscribers.remove(subscribeID);
        if (subscriber == null) {
            DelegateLogger.info(TAG, "订阅ID还没有注册:" + subscribeID);
            realCallback.onError(3001, new InkeConnException("订阅ID还没有注册:" + subscribeID), null);
            return false;
        }
        subscriber.doUnsubscribe(realCallback);
        return true;
    }

    // 在配置的线程池中异步发送消息
    public Future<?> sendAsync(@NonNull Packet message, @NonNull ConnCallback callback) {
        // Runs send on the config's executor. The returned Future only tracks that submitted task;
        // the send result arrives through the callback.
        return ConfigurationManager.getConfig().getExecutor().submit(() -> {
            getConnection().send(message, callback);
        });
    }

    /**
     * 请求历史消息
     *
     * @param subscribeId 订阅ID
     * @param callback    请求结果回调
     */
    public void requestHistory(final String subscribeId, final ConnCallback callback) {
        //判断连接是否可用
        if (!getManager().getConnection().hasChannels()) {
            // With no channels, the request fails at once with 1004 and nothing is sent.
            callback.onError(1004, new InkeConnException("连接不可用"), null);
            return;
        }
        // The caller's callback is wrapped so that both outcomes are logged under this class's tag
        // before being forwarded. That callback is used without a null check, so it must be
        // non-null.
        getManager().queryLive(subscribeId, new SyncHistoryCallback(this, callback));
    }

    /**
     * 清理缓存的数据
     */
    public void cleanup() {
        // Clears the shared stores that the constructor and applyConfig read or fill. The manager,
        // the sender and the subscriber map are left as they are.
        IpManager.clear();
        SubscribeSettings.clear();
        ConnectionTimeouts.clearConnect();
        SessionStore.clearSession();
        ConnectionGid.clearAll();
        QosTimeouts.clearCacheTimeout();
        SendStrategyStore.getInstance().clear();
        DelegateLogger.info(TAG, "清理长链接缓存");
    }

    public void connect(@NonNull UInt64 connParams, @Nullable final ConnCallback callback) {
        // A null callback becomes NO_OP. A client that is already alive rejects the call with
        // 2001.
        ConnCallback realCallback = callback;
        if (realCallback == null) {
            realCallback = ConnCallback.NO_OP;
        }
        if (isAlive()) {
            realCallback.onError(2001, new InkeConnException("已开启或正在开启，不能重复开启"), null);
            return;
        }
        // Without server options, the start is deferred. ConnectCallback applies the fetched
        // config and then starts, and it also starts on a fetch error, using whatever options
        // already exist.
        if (!hasServers()) {
            // 没有服务器配置时，先拉取配置再连接
            ConnConfigRefresher refresher = ConnConfigRefresher.getInstance();
            refresher.registerCallback(new ConnectCallback(this, connParams, realCallback));
        } else {
            getManager().start(connParams, realCallback, getSubscribers());
        }
    }

    //是否有服务器配置
    private boolean hasServers() {
        // Servers count as present when the Connection's options are non-empty. getConnection has
        // to be non-null here, since it is dereferenced directly.
        return !getConnection().getOptions().isEmpty();
    }

    // 发送消息
    public void sendMessage(SendRequest request) {
        // Checks run in order: Connection present, manager connected, body non-null. Each failure
        // reports through request.listener with 1004, 1004 or 1003 and sends nothing.
        if (getConnection() == null) {
            request.listener.onResult(1004, "connect is not alive", null);
            return;
        }
        if (!getManager().isConnected()) {
            request.listener.onResult(1004, "发送消息失败-未登录", null);
            return;
        }
        if (request.body == null) {
            request.listener.onResult(1003, "发送数据为空", null);
            return;
        }
        // The sender is created on the first message and reused until release or reset clears it.
        if (sender == null) {
            sender = new MessageSender(getManager());
        }
        sender.send(request);
    }

    private void reset() {
        sender = null;
        subscribers.clear();
    }

    /**
     * Collects settings for ConnClient; the static getters are what the constructor reads. build
     * fills in a Logcat log delegate and a default ConnectionFactory when none were set.
     */
    public static class ConnClientBuilder {
        public Context context;
        public boolean autoHeartbeat = false;
        /**
         * The default supplier throws on get, so it has to be replaced through setParamsSupplier.
         */
        public Supplier<JSONObject> paramsSupplier = new ExtraParamsSupplier(this);
        public boolean traceEnabled = false;
        public LogDelegate logConfig;
        public ConnectionFactory netPolicy;
        /**
         * These listener lists stay null until their first add, so the ClientConfig receives null
         * for any kind of listener that was never added.
         */
        public List<ConnStateListener> connStateObservers = null;
        public List<NotifyListener> dataFilters = null;
        public List<ChannelEventListener> cacheObservers = null;

        public ConnClientBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Leaves context null unless the field is assigned before build.
         */
        public ConnClientBuilder() {}

        public static Context getContext(ConnClientBuilder builder) {
            return builder.context;
        }

        public static ConnectionFactory getNetPolicy(ConnClientBuilder builder) {
            return builder.netPolicy;
        }

        public static List getConnStateObservers(ConnClientBuilder builder) {
            return builder.connStateObservers;
        }

        public static List getDataFilters(ConnClientBuilder builder) {
            return builder.dataFilters;
        }

        public static List getCacheObservers(ConnClientBuilder builder) {
            return builder.cacheObservers;
        }

        public static Supplier getParamsSupplier(ConnClientBuilder builder) {
            return builder.paramsSupplier;
        }

        public static LogDelegate getLogConfig(ConnClientBuilder builder) {
            return builder.logConfig;
        }

        public static boolean isAutoHeartbeat(ConnClientBuilder builder) {
            return builder.autoHeartbeat;
        }

        public ConnClientBuilder setNetPolicy(ConnectionFactory netPolicy) {
            this.netPolicy = netPolicy;
            return this;
        }

        // 通道连接状态通知
        public ConnClientBuilder addConnStateObserver(@NonNull ConnStateListener l) {
            if (connStateObservers == null) {
                connStateObservers = new CopyOnWriteArrayList<>();
            }
            connStateObservers.add(l);
            return this;
        }

        // 数据业务接口
        public ConnClientBuilder addDataFilter(@NonNull NotifyListener dataFilter) {
            if (dataFilters == null) {
                dataFilters = new CopyOnWriteArrayList<>();
            }
            dataFilters.add(dataFilter);
            return this;
        }

        public ConnClientBuilder addCacheObserver(@NonNull ChannelEventListener l) {
            if (cacheObservers == null) {
                cacheObservers = new CopyOnWriteArrayList<>();
            }
            cacheObservers.add(l);
            return this;
        }

        public ConnClientBuilder setLogConfig(LogDelegate config) {
            this.logConfig = config;
            return this;
        }

        public LogDelegate getLogConfigField() {
            return logConfig;
        }

        public ConnClientBuilder setTraceEnabled(boolean traceEnabled) {
            this.traceEnabled = traceEnabled;
            return this;
        }

        public ConnClientBuilder setParamsSupplier(final Supplier<JSONObject> params) {
            this.paramsSupplier = params;
            return this;
        }

        public ConnClientBuilder setAutoHeartbeat(final boolean ahb) {
            this.autoHeartbeat = ahb;
            return this;
        }

        public ConnClient build() {
            if (logConfig == null) {
                logConfig = new LogDelegate.LogcatDelegate();
            }
            if (netPolicy == null) {
                netPolicy = new app.connection.ConnectionFactory();
            }
            return new ConnClient(this);
        }
    }
}
