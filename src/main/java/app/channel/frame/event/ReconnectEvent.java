package app.channel.frame.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

/** A channel's socket opened: its type, address and how long the connect took (ms). */
public class ReconnectEvent {
    public String type;
    public NetAddress address;
    public long cost;

    @NonNull
    @Override
    public String toString() {
        return "ReconnectEvent{type=" + type + ", address=" + address + ", cost=" + cost + '}';
    }
}
