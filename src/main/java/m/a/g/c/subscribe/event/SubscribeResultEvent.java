/*
 * Holds one answer's data in final fields that the constructor sets once, and toString gives a
 * one-line form for logs.
 */
package m.a.g.c.subscribe.event;

import androidx.annotation.NonNull;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * The server's answer to a subscribe or unsubscribe command on one channel, posted to the connection's state listeners.
 */
public class SubscribeResultEvent {
    public final UInt16 cmd;
    public final boolean success;
    /**
     * Only cmd is marked non-null; rescode and the strings may be null, and toString prints a null
     * one as the word null.
     */
    public final UInt16 rescode;
    public final long cost;
    public final String name;
    public final String type;
    /**
     * The address is carried as two strings, ip and port, not as a NetAddress as in TimeoutEvent.
     */
    public final String ip;
    public final String port;

    public SubscribeResultEvent(@NonNull UInt16 cmd, boolean success, UInt16 rescode, long cost, String name,
                                String type, String ip, String port) {
        this.cmd = cmd;
        this.success = success;
        this.rescode = rescode;
        this.cost = cost;
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.port = port;
    }

    @NonNull
    @Override
    public String toString() {
        return "SubscribeResultEvent{cmd=" + cmd + ", success=" + success + ", rescode=" + rescode + ", cost=" + cost
                + ", name='" + name + "', type='" + type + "', ip='" + ip + "', port='" + port + "'}";
    }
}
