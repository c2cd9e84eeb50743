package app.conn.common.address;

import androidx.annotation.NonNull;

/** An IPv6 address; IpManager keeps these as JSON. */
public class IpV6Address extends NetAddress {
    public IpV6Address(@NonNull String ip, int port, long weight) {
        super(ip, port, weight);
    }
}
