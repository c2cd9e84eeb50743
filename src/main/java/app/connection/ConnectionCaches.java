package app.connection;

import androidx.annotation.NonNull;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/** What a connection keeps across its channels. */
public final class ConnectionCaches {

    private ConnectionCaches() {
    }

    /**
     * The sequence numbers of one connection's packets, shared by all its channels so that a reply is
     * matched to its request by seq alone: 1, 2, ... 65535, then 1 again (0 is never handed out).
     */
    public static class ConnectionCache {
        public int sequence = 0;

        @NonNull
        public synchronized UInt16 getAddress() {
            sequence = sequence % 0xFFFF + 1;
            return UInt16.of(sequence);
        }
    }
}
