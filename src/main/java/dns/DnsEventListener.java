/*
 * Per-call OkHttp event listener that drops cached HTTPDNS addresses that fail in use. While
 * DnsConfigHelper is enabled and the strategy is STRATEGY_HTTPDNS, it remembers in connectedIp the
 * IP of the last connection acquired or the last address that failed to connect. If the call then
 * fails with a timeout or connect error and HostIpCache still maps the request host to that IP,
 * the record is removed. Pooled connections to that IP are then marked so they take no new
 * streams. The remaining callbacks each pass their arguments to a NetworkEventDispatcher method.
 */
package dns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Deque;
import java.util.List;

import network.event.NetworkEventDispatcher;
import network.event.NetworkEventListener;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

public class DnsEventListener implements NetworkEventListener {
    public final DnsEventListenerFactory owner;
    /**
     * Set by onConnectionAcquired or onConnectFailed and read by onCallFailed. The factory makes a
     * new listener per call, so the value belongs to one call. If neither event ran it stays null,
     * hasRecord returns false and nothing is removed.
     */
    public String connectedIp;

    public DnsEventListener(DnsEventListenerFactory factory) {
        owner = factory;
    }

    @Nullable
    private String hostOf(Call call) {
        // Returns null if the call, its request or its URL is missing; hasRecord treats a null
        // host as no match.
        return (call == null || call.request() == null || call.request().url() == null ? null : call.request().url().host());
    }

    @Override
    public void onConnectionAcquired(Call call, Connection connection) {
        if (DnsConfigHelper.getInstance().isEnabled()
                && DnsStrategyHelper.getStrategy(owner.strategy) == DnsStrategyHelper.STRATEGY_HTTPDNS) {
            // 只处理httpdns的策略
            connectedIp = ipOfConnection(connection);
        }
    }

    @Override
    public void onConnectFailed(Call call, InetSocketAddress inetSocketAddress,
                                @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        if (DnsConfigHelper.getInstance().isEnabled()
                && DnsStrategyHelper.getStrategy(owner.strategy) == DnsStrategyHelper.STRATEGY_HTTPDNS) {
            // 只处理httpdns的策略
            connectedIp = ipOfAddress(inetSocketAddress);
        }
    }

    @Override
    public void onCallFailed(Call call, IOException ioe) {
        if (DnsConfigHelper.getInstance().isEnabled()
                && DnsStrategyHelper.getStrategy(owner.strategy) == DnsStrategyHelper.STRATEGY_HTTPDNS
                && (ioe instanceof SocketTimeoutException || ioe instanceof ConnectException)) {
            // 只处理httpdns的策略
            String hostname = hostOf(call);
            // Acts only on an IP the cache currently serves for this host. An address from system
            // DNS, or one already replaced, leaves both the cache and the pool alone.
            if (!HostIpCache.getInstance().hasRecord(hostname, connectedIp)) {
                return;
            }
            // After removal, the next lookup of this host falls back to the other family's record
            // or to system DNS.
            HostIpCache.getInstance().removeRecord(hostname, connectedIp);

            //已建立的连接仍指向旧的ip，需主动将复用的连接废弃
            evictStaleConnections(connectedIp);
        }
    }

    /**
     * Reaches into OkHttp's ConnectionPool by reflection and sets noNewStreams to true on every
     * pooled connection whose route IP equals the failed IP, so OkHttp will not reuse it for new
     * calls. Connections to other IPs are kept. Nothing happens when no client was stored.
     */
    private void evictStaleConnections(String connectedIp) {
        OkHttpClient client = DnsConfigHelper.getInstance().getClient();
        if (client == null || client.connectionPool() == null) {
            return;
        }

        ConnectionPool pool = client.connectionPool();
        try {
            Field connectionsField = pool.getClass().getDeclaredField("connections");
            connectionsField.setAccessible(true);
            Deque<RealConnection> connections = (Deque<RealConnection>) connectionsField.get(pool);
            for (RealConnection c : connections) {
                if (c == null) {
                    continue;
                }
                String ip = ipOfConnection(c);
                if (ip == null || !ip.equals(connectedIp)) {
                    continue; // ignore, this connection is valid
                }
                Field noNewStreamsField = c.getClass().getDeclaredField("noNewStreams");
                noNewStreamsField.setAccessible(true);
                noNewStreamsField.set(c, true);
            }
        } catch (Throwable e) {
            // If any reflection step fails, such as a field that is not found, the fallback evicts
            // the pool's idle connections instead.
            pool.evictAll();
            e.printStackTrace();
        }
    }

    @Nullable
    private String ipOfConnection(Connection connection) {
        // Uses the route's socket address, which is the IP actually dialled rather than the host
        // name.
        return (connection.route() != null ? ipOfAddress(connection.route().socketAddress()) : null);
    }

    @Nullable
    private String ipOfAddress(InetSocketAddress inetSocketAddress) {
        // Returns the textual IP from getHostAddress, or null when the address is missing or
        // unresolved.
        return (inetSocketAddress != null && inetSocketAddress.getAddress() != null
                ? inetSocketAddress.getAddress().getHostAddress()
                : null);
    }

    @Override
    public void onCallStart(@NonNull Call call) {
        // Each forwarding callback from here on passes this listener, the call and its arguments
        // to a NetworkEventDispatcher method and does no DNS work.
        NetworkEventDispatcher.onSecureConnectStart(this, call);
    }

    @Override
    public void onCallDelay(@NonNull Call call, long delay) {
        NetworkEventDispatcher.onRequestBodyEnd(this, call, delay);
    }

    @Override
    public void onDnsStart(@NonNull Call call, @NonNull String s) {
        NetworkEventDispatcher.onDnsStart(this, call, s);
    }

    @Override
    public void onDnsEnd(@NonNull Call call, @NonNull String s, @Nullable List<InetAddress> list) {
        NetworkEventDispatcher.onDnsEnd(this, call, s, list);
    }

    @Override
    public void onConnectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        NetworkEventDispatcher.onConnectStart(this, call, inetSocketAddress, proxy);
    }

    @Override
    public void onConnectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        NetworkEventDispatcher.onConnectEnd(this, call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void onSecureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        NetworkEventDispatcher.onSecureConnectEnd(this, call, handshake);
    }

    @Override
    public void onRequestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        NetworkEventDispatcher.onRequestHeadersEnd(this, call, request);
    }

    @Override
    public void onResponseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        NetworkEventDispatcher.onResponseHeadersEnd(this, call, response);
    }

    @Override
    public void onCallComplete(@NonNull Call call) {
        NetworkEventDispatcher.onCallComplete(this, call);
    }

    @Override
    public void onRequestBodyEnd(@NonNull Call call, long delay) {
        NetworkEventDispatcher.onCallDelay(this, call, delay);
    }

    @Override
    public void onConnectionReleased(@NonNull Call call, @NonNull Connection connection) {
        NetworkEventDispatcher.onConnectionReleased(this, call, connection);
    }

    @Override
    public void onSecureConnectStart(@NonNull Call call) {
        NetworkEventDispatcher.onResponseHeadersStart(this, call);
    }

    @Override
    public void onRequestHeadersStart(@NonNull Call call) {
        NetworkEventDispatcher.onResponseBodyEnd(this, call);
    }

    @Override
    public void onResponseHeadersStart(@NonNull Call call) {
        NetworkEventDispatcher.onResponseBodyStart(this, call);
    }

    @Override
    public void onResponseBodyStart(@NonNull Call call) {
        NetworkEventDispatcher.onCallStart(this, call);
    }

    @Override
    public void onResponseBodyEnd(@NonNull Call call) {
        NetworkEventDispatcher.onRequestHeadersStart(this, call);
    }
}
