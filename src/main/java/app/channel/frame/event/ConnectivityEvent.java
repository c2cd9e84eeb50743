package app.channel.frame.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

/** A channel's socket broke with an exception (code 1000 for a socket exception). */
public class ConnectivityEvent {
    public String type;
    public int code;
    public NetAddress address;
    public Throwable cause;

    @NonNull
    @Override
    public String toString() {
        return "ConnectivityEvent{type=" + type + ", code=" + code + ", address=" + address + ", cause=" + cause + '}';
    }
}
