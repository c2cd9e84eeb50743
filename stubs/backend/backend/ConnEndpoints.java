// Stand-in for the app's server, part conn: starts the long-connection server (LongLinkServer) beside the HTTP one and
// tells the app where it is: the time config's "single_ips", which the app's ConnConfigRefresher reads; and the TCP
// ping's server, whose address it keeps in state for the radar config. The vendor push registrations: the tokens that
// the app's push plugins send for the device (PUSH_DEVICE_REGISTER_URL) and for the logged-in user (PUSH_REGISTER_URL).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnEndpoints {
    /** The long connection listens here, beside the HTTP server, and the TCP ping's server next to it. */
    static final int LONG_LINK_PORT = Backend.PORT + 1000;
    static final int TCP_PING_PORT = Backend.PORT + 2000;
    /** State: the TCP ping server's "host:port", for the radar config's TCP ping targets. */
    static final String TCP_PING_ADDRESS = "conn.tcp_ping_address";
    /** State: the vendor push tokens (push type -> token) by device id, and by uid. */
    static final String PUSH_DEVICES = "conn.push_devices";
    static final String PUSH_USERS = "conn.push_users";

    private ConnEndpoints() {
    }

    static void register(Backend b) {
        LongLinkServer server = LongLinkServer.start(LONG_LINK_PORT);
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1:" + server.port);
        NetEndpoints.timeConfigExtra(b).add("single_ips", ips);
        LongLinkServer ping = LongLinkServer.startTcpPing(TCP_PING_PORT);
        b.state(TCP_PING_ADDRESS, () -> "127.0.0.1:" + ping.port);
        b.route("/PUSH_DEVICE_REGISTER_URL", call -> pushRegister(pushTokens(b, false), call.json(), "device_id"));
        b.route("/PUSH_REGISTER_URL", call -> pushRegister(pushTokens(b, true), call.json(), "id"));
    }

    /** The vendor push tokens (push type -> token) that the app registered, by uid (users) or by device id. */
    public static Map<String, Map<Integer, String>> pushTokens(Backend b, boolean users) {
        return b.state(users ? PUSH_USERS : PUSH_DEVICES, ConcurrentHashMap::new);
    }

    /** A body with "meta" ([{push_type, token}]) binds those tokens to the device or user; one without it unbinds. */
    private static JsonObject pushRegister(Map<String, Map<Integer, String>> tokens, JsonObject body, String keyField) {
        JsonElement key = body.get(keyField);
        if (key == null || key.isJsonNull() || key.getAsString().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("dm_error", 499);
            error.addProperty("error_msg", keyField + " is missing");
            return error;
        }
        if (!body.has("meta")) {
            tokens.remove(key.getAsString());
        } else {
            Map<Integer, String> bound = tokens.computeIfAbsent(key.getAsString(), k -> new ConcurrentHashMap<>());
            for (JsonElement meta : body.getAsJsonArray("meta")) {
                bound.put(meta.getAsJsonObject().get("push_type").getAsInt(), meta.getAsJsonObject().get("token").getAsString());
            }
        }
        return NetEndpoints.envelope(null);
    }
}
