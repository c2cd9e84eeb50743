package app.channel.frame.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

/** A channel's socket closed (code 0 when it just went inactive). */
public class DisconnectEvent {
    public String type;
    public int code;
    public NetAddress address;
    public String message;

    @NonNull
    @Override
    public String toString() {
        return "DisconnectEvent{type=" + type + ", code=" + code + ", address=" + address + ", message=" + message + '}';
    }
}
