/*
 * Mutable settings holder for the long-connection client: timeouts, retry and batch limits,
 * heartbeat and idle settings, listener lists, key and address providers, and the executor that
 * runs work. Fields are public and set directly. Getters add fallbacks or checks, such as using
 * the built-in single-thread scheduler when no executor is given and checking that the raw-config
 * provider and RSA manager exist before using them.
 */
package app.config5;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.conn.state.ConnStateListener;
import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.crypto.RsaManager;
import codec.LogDelegate;
import codec.Utils;
import connection.ConnectionFactory;
import model.UInt32;
import app.conn.common.address.NetAddress;

import java.util.function.Supplier;

import org.json.JSONObject;

public class ClientConfig {

    /**
     * DEFAULT_TIMEOUT_MS (5000) seeds connectTimeout, writeTimeout, readTimeout and pingTimeout,
     * while the longer defaults (20000 and 10000) seed the separate connectTimeoutMs and
     * readTimeoutMs fields.
     */
    public static final int    DEFAULT_RETRY_COUNT         = 10;
    public static final int    DEFAULT_BATCH_SIZE          = 200;
    public static final int    DEFAULT_TIMEOUT_MS      = 5000;
    public static final int    DEFAULT_HEARTBEAT_S         = 600;
    public static final int    DEFAULT_MAX_FAILURES        = 5;
    public static final long   DEFAULT_CONNECT_TIMEOUT_MS  = 20_000L;
    public static final long   DEFAULT_READ_TIMEOUT_MS     = 10_000L;

    /**
     * 默认的线程
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * 线程调度器
     */
    public ScheduledExecutorService executor;

    /**
     * Volatile, so a write on one thread is seen by threads reading through getState.
     */
    public volatile UInt32 state;

    /**
     * 连接超时
     */
    public long connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
    /**
     * 读取超时
     */
    public long readTimeoutMs = DEFAULT_READ_TIMEOUT_MS;
    /**
     * 是否启动通道
     */
    public boolean enabled = false;

    // ========================================================================
    //                     【地址管理】
    // ========================================================================

    /**
     * 地址管理
     */
    @Deprecated
    public Supplier<NetAddress> addressProvider;

    /**
     * 长链接网络状态
     */
    @NonNull
    public ConnectionFactory networkInfo;

    /**
     * 获取 JSON
     */
    public Supplier<JSONObject> rawConfigProvider;

    /**
     * 最大重连次数
     */
    @IntRange(from = 1L)
    public int maxRetry = DEFAULT_RETRY_COUNT;

    // ========================================================================
    //                          【时间超时配置】
    // ========================================================================

    /**
     * 接续超时（毫秒）
     */
    @IntRange(from = 1000L)
    public int connectTimeout = DEFAULT_TIMEOUT_MS;
    /**
     * 写超时（毫秒）
     */
    @IntRange(from = 1000L)
    public int writeTimeout = DEFAULT_TIMEOUT_MS;

    /**
     * 读取超时（毫秒）
     */
    @IntRange(from = 1000L)
    public int readTimeout = DEFAULT_TIMEOUT_MS;
    /**
     * Ping 的时候的超时时间（毫秒）
     */
    @IntRange(from = 1000L)
    public int pingTimeout = DEFAULT_TIMEOUT_MS;

    /**
     * 最大空闲时间
     */
    @IntRange(from = 1L)
    public long idleTimeout = DEFAULT_HEARTBEAT_S;

    // ========================================================================
    //                      【长链接底层配置】
    // ========================================================================

    /**
     * 心跳间隔
     */
    @IntRange(from = 1L)
    public long heartbeatInterval = 5L;

    /**
     * 每批次数量
     */
    @IntRange(from = 1L)
    public int batchSize = DEFAULT_BATCH_SIZE;

    /**
     * 拦截器
     */
    public List<ConnStateListener> interceptors = null;
    /**
     * Notify 回执监听器
     */
    public List<NotifyListener> reporters = null;

    /**
     * 监听器
     */
    public List<ChannelEventListener> listeners = null;

    /**
     * RSA 密钥管理
     */
    public RsaManager rsaManager;

    /**
     * IP 管理者
     */
    public LogDelegate ipManager;

    @NonNull
    public ScheduledExecutorService getExecutor() {
        // An unset executor falls back to scheduler, which every instance creates eagerly, so this
        // never returns null.
        return this.executor == null ? scheduler : executor;
    }

    public UInt32 getState() {
        return this.state;
    }

    public JSONObject getRawConfig() {
        // Guarded by Utils.checkStateMessage on rawConfigProvider; the supplier is then invoked on
        // every call, so each call may build a fresh JSONObject.
        Utils.checkStateMessage(this.rawConfigProvider != null, "没有配置原子信息");
        return this.rawConfigProvider.get();
    }

    @Nullable
    public List<ChannelEventListener> getListeners() {
        return this.listeners;
    }

    @NonNull
    public ConnectionFactory getNetworkInfo() {
        return this.networkInfo;
    }

    @Nullable
    public List<NotifyListener> getReporters() {
        return this.reporters;
    }

    @Nullable
    public List<ConnStateListener> getInterceptors() {
        return this.interceptors;
    }

    /**
     * Returns the int connectTimeout (default 5000), not connectTimeoutMs (default 20000); the two
     * are independent fields.
     */
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    /**
     * Hands out the LogDelegate stored in the ipManager field.
     */
    public LogDelegate getLogDelegate() {
        return ipManager;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Nullable
    public NetAddress getAddressProvider() {
        // Null when no supplier is set; otherwise the supplier is queried on each call, so the
        // address can differ between calls.
        return this.addressProvider == null ? null : this.addressProvider.get();
    }

    @NonNull
    public RsaManager getRsaManager() {
        // Same guard pattern as getRawConfig, so the NonNull result depends on rsaManager having
        // been assigned first.
        Utils.checkStateMessage(this.rsaManager != null, "rsaManager == null");
        return this.rsaManager;
    }

    public int getPingTimeout() {
        return this.pingTimeout;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
