/*
 * Keeps one chosen IPv4 and one chosen IPv6 address per host name, each with its ping time, for
 * HttpDnsResolver to serve. configure starts a background thread that pings every candidate of
 * every valid host and keeps the fastest reply under 300 ms. The new IP replaces the cached one
 * only when the cached IP is missing, failed, or slower by more than buffer ms. DnsEventListener
 * uses hasRecord and removeRecord to drop an IP that fails in use. The maps are concurrent since
 * the ping thread writes them while lookups read them, and pingListener hears of each ping and
 * each finished pass.
 */
package dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger2;

public class HostIpCache {
    public final static String TAG = "Dns";
    public static final int DEFAULT_BUFFER = 2;
    public static final HostIpCache INSTANCE = new HostIpCache();
    /**
     * Minimum gain in ms that a new IP needs to replace a cached IP that still answers; written by
     * configure and read on the ping thread.
     */
    public volatile int buffer = DEFAULT_BUFFER;
    public final Map<String, IpRecord> ipRecords = new ConcurrentHashMap<>();
    public final Map<String, IpRecord> ipv6Records = new ConcurrentHashMap<>();
    public PingListener pingListener;

    @NonNull
    public static HostIpCache getInstance() {
        return INSTANCE;
    }

    public void configure(@NonNull HttpDnsConfig config) {
        if (config.httpdns_hostnames != null
                && config.httpdns_hostnames.size() > 0) {
            // A zero or negative buffer in the config keeps the previous value.
            if (config.httpdns_buffer > 0) {
                buffer = config.httpdns_buffer;
            }
            // Each call starts a new thread for the whole pass. A null or empty host list starts
            // none, so no onComplete follows.
            new Thread(() -> resolveHosts(config.httpdns_hostnames)).start();
        }
    }

    public void setOnPingListener(@Nullable PingListener pingListener) {
        this.pingListener = pingListener;
    }

    private void resolveHosts(ArrayList<HostEntry> hostEntries) {
        if (hostEntries == null) {
            return;
        }

        for (HostEntry entry : hostEntries) {
            if (isValidEntry(entry)) {
                cacheIp(entry);
                cacheIpv6(entry);
            }
        }

        // Read once into a local so that setOnPingListener(null) from another thread cannot clear
        // it between the null check and the call.
        PingListener listener = pingListener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @NonNull
    public Map<String, IpRecord> getIpRecords() {
        return ipRecords;
    }

    @NonNull
    public Map<String, IpRecord> getIpv6Records() {
        return ipv6Records;
    }

    private void cacheIp(@NonNull HostEntry entry) {
        if (entry.ip == null || entry.ip.isEmpty()) {
            return;
        }
        pingAndSelect(entry.hostname, entry.ip, ipRecords);
    }

    private void cacheIpv6(@NonNull HostEntry entry) {
        if (entry.ipv6 == null || entry.ipv6.isEmpty()) {
            return;
        }
        pingAndSelect(entry.hostname, entry.ipv6, ipv6Records);
    }

    /**
     * Pings each non-empty candidate in order and tracks the fastest reply with 0 < rtt < 300 as
     * rightIp. A reply of -1 for the cached IP removes it at once. rttOfExistsIp stays -1 when the
     * cached IP is not in the list or failed, so any rightIp wins. Example with buffer 2: cached
     * 50 ms and best 47 ms gives 3 > 2 and replaces it, while best 49 ms gives 1 and keeps it. A
     * cached IP at 400 ms is not removed, but any candidate under 300 beats it. If nothing answers
     * in range, the map is left as it is.
     */
    private void pingAndSelect(@NonNull String hostname,
                               @NonNull List<String> ipList,
                               @NonNull Map<String, IpRecord> current) {
        IpRecord record = current.get(hostname);
        String existsIp = (record != null ? record.ip : null);
        int rttOfExistsIp = -1;
        int rttOfRightIp = Integer.MAX_VALUE;
        String rightIp = null;
        int size = ipList.size();
        //使用ping来探测ip的优劣：时延越低越好
        for (int i = 0; i < size; i++) {
            String ip = ipList.get(i);
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            int rtt = Pinger.ping(ip);
            PingListener listener = pingListener;
            if (listener != null) {
                listener.onPing(hostname, ip, rtt);
            }
            Logger2.d("", String.format(Locale.US, "ping host=%s, ip=%s, rtt=%s", hostname, ip, String.valueOf(rtt)));
            if (rtt > 0 && rtt < 300) {
                if (rtt < rttOfRightIp) {
                    rttOfRightIp = rtt;
                    rightIp = ip;
                }
            }
            if (TextUtils.equals(ip, existsIp)) {
                if (rtt == -1) {
                    //如果已缓存的ip ping失败，则移除
                    IpRecord r = current.get(hostname);
                    if (r != null && r.ip.equals(existsIp)) {
                        current.remove(hostname);
                        Logger2.e(TAG, String.format(Locale.US, "remove unusable ip=%s from host=%s", existsIp, hostname));
                    }
                }
                // Stores the cached IP's time even when it is out of range, so it still counts in
                // the comparison below.
                rttOfExistsIp = rtt;
            }
        }

        // 原IP不可用或不在列表中，或新IP的时延优势超过buffer时，替换为新IP
        if (!TextUtils.isEmpty(rightIp) && (rttOfExistsIp == -1 || rttOfExistsIp - rttOfRightIp > buffer)) {
            current.put(hostname, new IpRecord(rightIp, rttOfRightIp));
            Logger2.e(TAG, String.format(Locale.US, "", hostname, String.valueOf(rttOfExistsIp), rightIp));
        }

    }

    /**
     * Removes each family's record only if it still holds this exact IP, so a record the ping
     * thread has since replaced survives. Empty arguments do nothing.
     */
    public void removeRecord(String hostname, String ip) {
        if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(ip)) {
            return;
        }
        IpRecord v4 = ipRecords.get(hostname);
        if (v4 != null && ip.equals(v4.ip)) {
            ipRecords.remove(hostname);
        }
        IpRecord v6 = ipv6Records.get(hostname);
        if (v6 != null && ip.equals(v6.ip)) {
            ipv6Records.remove(hostname);
        }
    }

    /**
     * Valid means a non-empty host name plus at least one non-empty IP list; cacheIp and cacheIpv6
     * then skip whichever list is empty.
     */
    private boolean isValidEntry(HostEntry entry) {
        return entry != null && !TextUtils.isEmpty(entry.hostname)
                && (entry.ip != null && entry.ip.size() > 0 || entry.ipv6 != null && entry.ipv6.size() > 0);
    }

    @Deprecated
    @NonNull
    public Map<String, String> getAllIps() {
        // Snapshot of the IPv4 map only, mapping host to IP string; IPv6 records are not included.
        Map<String, String> ips = new HashMap<>();
        Map<String, IpRecord> records = getIpRecords();
        for (String k : records.keySet()) {
            IpRecord record = records.get(k);
            if (record != null && !TextUtils.isEmpty(record.ip)) {
                ips.put(k, record.ip);
            }
        }
        return ips;
    }

    /**
     * True when either family's record for the host holds this IP; a null or empty argument gives
     * false.
     */
    public boolean hasRecord(@Nullable String hostname, @Nullable String ip) {
        if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(ip)) {
            return false;
        }
        IpRecord v4 = ipRecords.get(hostname);
        if (v4 != null && ip.equals(v4.ip)) {
            return true;
        }
        IpRecord v6 = ipv6Records.get(hostname);
        return v6 != null && ip.equals(v6.ip);
    }
}
