// Stand-in for the app's server, part net: the service info (every URL key of the app mapped to this server) and the
// time config (the HTTP DNS hosts and the protocol strategy) that the HTTP stack fetches before its requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class NetEndpoints {
    /** The service-info path that app/serviceinfo builds from the environment's base address. */
    static final String SERVICE_INFO = "/api/v2/base/serviceinfo/info";
    /** The URL key of the time config (ConnConfigRefresher, BaseProtocolHandler, HttpClientSetup). */
    static final String TIME_CONFIG_KEY = "CONNECT_CONFIG_REFRESH";
    /** URL keys whose path is not "/KEY", by key: another part puts its own in (see keys()). */
    static final String URL_KEYS = "net.url_keys";
    /** Fields that another part adds to the time config (e.g. the long link's addresses), by name. */
    static final String TIME_CONFIG_EXTRA = "net.time_config_extra";

    private NetEndpoints() {
    }

    static void register(Backend b) {
        b.route(SERVICE_INFO, call -> serviceInfo(b, call));
        b.route("/" + TIME_CONFIG_KEY, call -> timeConfig(b, call));
    }

    /** Key -> path of the URL keys that are not named by their endpoint's own path. */
    static Map<String, String> keys(Backend b) {
        return b.state(URL_KEYS, ConcurrentHashMap::new);
    }

    /** The time config's fields that other parts set. */
    static JsonObject timeConfigExtra(Backend b) {
        return b.state(TIME_CONFIG_EXTRA, JsonObject::new);
    }

    /**
     * Every endpoint whose path is one segment ("/XIANGYUE_USER_INFO") is the URL key of that name, plus the keys
     * that parts put in keys(b) and the service info's own key; each URL points back at the host the app asked.
     */
    private static Object serviceInfo(Backend b, Backend.Call call) throws Exception {
        String origin = "http://" + host(call);
        TreeMap<String, String> byKey = new TreeMap<>();
        for (String path : b.paths()) {
            if (path.matches("/[A-Za-z0-9_]+")) {
                byKey.put(path.substring(1), path);
            }
        }
        byKey.putAll(keys(b));
        byKey.put("SERVICE_INFO_V2", SERVICE_INFO);

        JsonArray servers = new JsonArray();
        StringBuilder digest = new StringBuilder(origin);
        byKey.forEach((key, path) -> {
            JsonObject server = new JsonObject();
            server.addProperty("key", key);
            server.addProperty("url", origin + path);
            servers.add(server);
            digest.append('\n').append(key).append('=').append(path);
        });
        JsonObject data = new JsonObject();
        data.addProperty("md5", md5(digest.toString()));
        data.add("server", servers);
        return envelope(data);
    }

    /**
     * The time config: HTTP DNS is on, and the host that the app asked by name resolves to the address this server
     * listens on; no host is served over h3 (there is no QUIC server here); other parts' fields are merged in.
     */
    private static Object timeConfig(Backend b, Backend.Call call) {
        InetAddress listening = InetAddress.getLoopbackAddress();
        String hostname = URI.create("http://" + host(call)).getHost();
        JsonObject o = envelope(null);
        o.addProperty("httpdns_switch", true);
        o.addProperty("httpdns_buffer", 2);
        o.addProperty("httpdns_refresh_timeout", 120);
        o.addProperty("httpdns_ipv6_first", listening instanceof Inet6Address);
        JsonArray hostnames = new JsonArray();
        if (!hostname.equals(listening.getHostAddress())) {
            JsonObject entry = new JsonObject();
            entry.addProperty("hostname", hostname);
            JsonArray ips = new JsonArray();
            ips.add(listening.getHostAddress());
            entry.add(listening instanceof Inet6Address ? "ipv6" : "ip", ips);
            hostnames.add(entry);
        }
        o.add("httpdns_hostnames", hostnames);
        JsonObject h3 = new JsonObject();
        h3.addProperty("enable", false);
        h3.add("keys", new JsonArray());
        h3.add("hosts", new JsonArray());
        JsonObject info = new JsonObject();
        info.add("h3", h3);
        JsonObject strategy = new JsonObject();
        strategy.add("info", info);
        o.add("service_access_strategy", strategy);
        timeConfigExtra(b).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** The envelope the app's parsers read: dm_error 0 is success, error_msg, and the payload under data. */
    static JsonObject envelope(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("dm_error", 0);
        o.addProperty("error_msg", "");
        if (data != null) {
            o.add("data", Backend.GSON.toJsonTree(data));
        }
        return o;
    }

    private static String host(Backend.Call call) {
        return call.headers.getOrDefault("host", "127.0.0.1:" + Backend.PORT);
    }

    private static String md5(String text) throws Exception {
        byte[] sum = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, sum));
    }
}
