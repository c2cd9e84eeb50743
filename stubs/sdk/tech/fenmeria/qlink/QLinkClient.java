// Stand-in for the QUIC long-link client (tech.fenmeria.qlink), a native engine that no registry serves. There is no
// QUIC on the JVM here: a started client tells its callback at once that the remote closed (code CLOSED_NO_QUIC), is
// never available and sends nothing, so the long link keeps to its other channels.
package tech.fenmeria.qlink;

public class QLinkClient {
    /** The close code a start reports: this host has no QUIC engine. */
    public static final int CLOSED_NO_QUIC = -100;

    /** What the client reports to its owner. */
    public interface EventCallback {
        void onRecvMsg(byte[] data);

        void onRemoteClose(int reason);

        void onRemoteConnect();
    }

    private final String host;
    private final int port;
    private EventCallback callback;
    private volatile boolean closed;

    public QLinkClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void registerCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void start() {
        closed = true;
        EventCallback callback = this.callback;
        if (callback != null) {
            callback.onRemoteClose(CLOSED_NO_QUIC);
        }
    }

    public void stop() {
        closed = true;
    }

    public boolean isAvaliable() {
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    /** 1 when sent; anything else is a failure. */
    public int send(byte[] data) {
        return -1;
    }

    @Override
    public String toString() {
        return "QLinkClient{" + host + ":" + port + "}";
    }
}
