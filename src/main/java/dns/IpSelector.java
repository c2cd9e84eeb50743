/*
 * Turns a host's cached IPv4 and IPv6 records into an ordered address list for HttpDnsResolver.
 * With one record it returns just that address; with both, the preferred address comes first and
 * the other second. When IPv6 is preferred, it keeps first place unless it is slower than IPv4
 * beyond both the fixed and the percentage leeway. When IPv6 is not preferred, the strictly faster
 * family goes first.
 */
package dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

public class IpSelector {

    public static final String TAG = "IpSelectionAlgorithm";

    public static final long DEFAULT_LEEWAY_MS = 25;
    public static final double DEFAULT_LEEWAY_PERCENT = 0.2D;

    /**
     * Static settings written by DnsConfigHelper.applyConfig and read on every cached lookup.
     */
    public static long ipv6LeewayMs = DEFAULT_LEEWAY_MS;
    public static double ipv6LeewayPercent = DEFAULT_LEEWAY_PERCENT;

    public static void setIpv6LeewayMs(long ipv6LeewayMs) {
        if (IpSelector.ipv6LeewayMs != ipv6LeewayMs) {
            IpSelector.ipv6LeewayMs = ipv6LeewayMs;
            Logger2.e(TAG, String.format("setIpv6AcceptableLeeway = %s ms", ipv6LeewayMs));
        }
    }

    public static void setIpv6LeewayPercent(double ipv6LeewayPercent) {
        if (IpSelector.ipv6LeewayPercent != ipv6LeewayPercent) {
            IpSelector.ipv6LeewayPercent = ipv6LeewayPercent;
            Logger2.e(TAG, String.format("setIpv6AcceptableLeewayPercent = %s", ipv6LeewayPercent));
        }
    }

    @NonNull
    public static List<InetAddress> selectIps(@Nullable IpRecord ipv4Record, @Nullable IpRecord ipv6Record, boolean ipv6First) {
        List<InetAddress> addressList = new ArrayList<>();
        if (ipv4Record == null && ipv6Record == null) {
            return addressList;
        }
        if (ipv4Record == null) {
            resolveInto(ipv6Record.ip, addressList);
            return addressList;
        }
        if (ipv6Record == null) {
            resolveInto(ipv4Record.ip, addressList);
            return addressList;
        }
        if (ipv6First) {
            if (isAcceptable(ipv6Record.rtt, ipv4Record.rtt)) {
                resolveInto(ipv6Record.ip, addressList);
                resolveInto(ipv4Record.ip, addressList);
            } else {
                resolveInto(ipv4Record.ip, addressList);
                resolveInto(ipv6Record.ip, addressList);
            }
        } else {
            if (isFaster(ipv6Record.rtt, ipv4Record.rtt)) {
                resolveInto(ipv6Record.ip, addressList);
                resolveInto(ipv4Record.ip, addressList);
            } else {
                resolveInto(ipv4Record.ip, addressList);
                resolveInto(ipv6Record.ip, addressList);
            }
        }
        return addressList;
    }

    /**
     * For an IP literal, getByName parses the string without a DNS query. A string that fails is
     * logged and left out, so the list can end up shorter or empty.
     */
    public static void resolveInto(String ip, List<InetAddress> addressList) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        InetAddress v6Address;
        try {
            v6Address = InetAddress.getByName(ip);
            if (v6Address != null) {
                addressList.add(v6Address);
            }
        } catch (UnknownHostException uhe) {
            Logger2.w(TAG, ip + " convert to InetAddress UnknownHostException");
        } catch (SecurityException se) {
            Logger2.w(TAG, ip + " convert to InetAddress SecurityException");
        }
    }

    /**
     * IPv6 passes if it is within ipv6LeewayMs of IPv4 or within ipv6LeewayPercent of it. With the
     * defaults of 25 ms and 0.2: v4 100 and v6 115 passes (115 ≤ 125). v4 200 and v6 235 fails the
     * fixed test (225) but passes the percent test (240). v4 100 and v6 130 fails both (125 and
     * 120).
     */
    public static boolean isAcceptable(long ipv6RttMs, long ipv4RttMs) {
        if (ipv6RttMs <= ipv4RttMs + ipv6LeewayMs) {
            return true;
        }
        if (ipv6RttMs <= ipv4RttMs * (1 + ipv6LeewayPercent)) {
            return true;
        }
        return false;
    }

    /**
     * Ties go to IPv4, because equal times do not count as faster.
     */
    public static boolean isFaster(long ipv6RttMs, long ipv4RttMs) {
        return ipv6RttMs < ipv4RttMs;
    }
}
