package app.conn.common.address;

import androidx.annotation.NonNull;

/**
 * One address of the long connection's server: ip, port and the weight that the address list gives it
 * ("ip:port[:weight]" is also the form IpManager stores and parses back).
 */
public class NetAddress {

    /** Stands for "no address" in the events of a connect that had none to try. */
    public static final NetAddress emptyAddress = new NetAddress("", 0, 0);

    public final String ip;
    public final int port;
    public final long weight;

    public NetAddress(@NonNull String ip, int port, long weight) {
        this.ip = ip;
        this.port = port;
        this.weight = weight;
    }

    public NetAddress(@NonNull String ip, int port) {
        this(ip, port, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetAddress)) return false;
        NetAddress that = (NetAddress) o;
        return port == that.port && ip.equals(that.ip);
    }

    @Override
    public int hashCode() {
        return 31 * ip.hashCode() + port;
    }

    @NonNull
    @Override
    public String toString() {
        return weight == 0 ? ip + ":" + port : ip + ":" + port + ":" + weight;
    }
}
