// Stand-in for the app's server, part conn: starts the long-connection server (LongLinkServer) beside the HTTP one and
// tells the app where it is: the time config's "single_ips", which the app's ConnConfigRefresher reads.
package backend;

import com.google.gson.JsonArray;

final class ConnEndpoints {
    /** The long connection listens here, beside the HTTP server. */
    static final int LONG_LINK_PORT = Backend.PORT + 1000;

    private ConnEndpoints() {
    }

    static void register(Backend b) {
        LongLinkServer server = LongLinkServer.start(LONG_LINK_PORT);
        JsonArray ips = new JsonArray();
        ips.add("127.0.0.1:" + server.port);
        NetEndpoints.timeConfigExtra(b).add("single_ips", ips);
    }
}
