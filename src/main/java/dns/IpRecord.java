/*
 * Immutable pair of a chosen IP string and its ping time in ms, stored by HostIpCache.
 */
package dns;

import androidx.annotation.NonNull;

public class IpRecord {
    @NonNull
    public final String ip;
    public final long rtt;

    public IpRecord(@NonNull String ip, long rtt) {
        this.ip = ip;
        this.rtt = rtt;
    }
}
