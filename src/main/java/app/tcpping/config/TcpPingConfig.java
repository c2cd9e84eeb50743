/*
 * Mutable holder of the settings for one TcpPing connection: endpoint, session id, logger,
 * executor, timeouts, retry count, a JSON config supplier and an RSA manager. Fields are public
 * and set directly, and the getters add defaults or guards. getExecutor falls back to a built-in
 * executor. getConfig and getRsaManager first use ByteUtils.check to confirm that their value was
 * set.
 */
package app.tcpping.config;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.tcpping.uint.UInt32;
import app.sdk.tcpping.conn.packet.spec.MessageDefaults;
import app.sdk.tcpping.conn.util.ByteUtils;
import app.sdk.tcpping.conn.util.ConnLogger;
import app.crypto.RsaManager;

import java.util.function.Supplier;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

/*
 * configs of TcpPing connection
 */
public class TcpPingConfig {
    public static final int DEFAULT_RETRIES = 10;
    public static final int DEFAULT_TIMEOUT = 10000;
    public UInt32 sessionId;
    public ConnLogger logger;
    public ScheduledExecutorService executor;
    public String host;
    public int port;

    public Supplier<JSONObject> configSupplier;

    public RsaManager rsaManager;

    /**
     * Created with every config even when executor is set later, and returned only while executor
     * is null.
     */
    public final ScheduledExecutorService defaultExecutor = Executors.newSingleThreadScheduledExecutor();

    public UInt16 defaultType = MessageDefaults.DEFAULT_TYPE;

    /**
     * IntRange is a lint hint; nothing here stops a smaller value from being assigned at run time.
     */
    @IntRange(from = 1000) public int connectTimeout = 10000;
    @IntRange(from = 1000) public int readTimeout = 10000;
    @IntRange(from = 1000) public int writeTimeout = 10000;
    @IntRange(from = 1) public int maxRetries = 10;

    @NonNull
    public ScheduledExecutorService getExecutor() {
        return executor == null ? defaultExecutor : executor;
    }

    public UInt32 getSessionId() {
        return sessionId;
    }

    public JSONObject getConfig() {
        // Each call asks the supplier again, so the JSON is never cached here.
        ByteUtils.check(configSupplier != null, "没有配置原子信息");
        return configSupplier.get();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ConnLogger getVersion() {
        return logger;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    @NonNull
    public RsaManager getRsaManager() {
        ByteUtils.check(rsaManager != null, "rsaManager == null");
        return rsaManager;
    }
}
