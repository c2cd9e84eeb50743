// Stand-in for the app's server, part conn: starts the long-connection server (LongLinkServer) beside the HTTP one and
// tells the app where it is: the time config's "single_ips", which the app's ConnConfigRefresher reads; and the TCP
// ping's server, whose address it keeps in state for the radar config.
package backend;

import com.google.gson.JsonArray;

final class ConnEndpoints {
    /** The long connection listens here, beside the HTTP server, and the TCP ping's server next to it. */
    static final int LONG_LINK_PORT = Backend.PORT + 1000;
    static final int TCP_PING_PORT = Backend.PORT + 2000;
    /** State: the TCP ping server's "host:port", for the radar config's TCP ping targets. */
    static final String TCP_PING_ADDRESS = "conn.tcp_ping_address";

    private ConnEndpoints() {
    }

    static void register(Backend b) {
        LongLinkServer server = LongLinkServer.start(LONG_LINK_PORT);
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1:" + server.port);
        NetEndpoints.timeConfigExtra(b).add("single_ips", ips);
        LongLinkServer ping = LongLinkServer.startTcpPing(TCP_PING_PORT);
        b.state(TCP_PING_ADDRESS, () -> "127.0.0.1:" + ping.port);
    }
}
