package app.conn.common.address;

import androidx.annotation.NonNull;

/** An IPv4 address; IpManager keeps these in the "ip:port[:weight]" list. */
public class IpV4Address extends NetAddress {
    public IpV4Address(@NonNull String ip, int port, long weight) {
        super(ip, port, weight);
    }
}
