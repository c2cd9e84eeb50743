/*
 * Settings for the DNS optimisation, built from a TimeConfig by fromTimeConfig. The field
 * initialisers give IPv6 defaults taken from IpSelector, but fromTimeConfig overwrites every field
 * with the TimeConfig value. The host list is null when the source has none, and null source
 * entries are skipped. Each HostEntry refers to the same IP list objects as the source rather than
 * to copies.
 */
package dns;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.time.model.TimeConfig;

public class HttpDnsConfig {

    public int httpdns_buffer;
    public ArrayList<HostEntry> httpdns_hostnames;
    public int httpdns_refresh_timeout;
    public boolean httpdns_switch;
    public boolean httpdns_ipv6_first = true;
    /**
     * Kept as text and parsed with Long.parseLong and Double.parseDouble in
     * DnsConfigHelper.applyConfig.
     */
    public String httpdns_ipv6_leeway = String.valueOf(IpSelector.DEFAULT_LEEWAY_MS);
    public String httpdns_ipv6_leeway_percent = String.valueOf(IpSelector.DEFAULT_LEEWAY_PERCENT);

    public static HttpDnsConfig fromTimeConfig(@NonNull TimeConfig config) {
        HttpDnsConfig c = new HttpDnsConfig();
        c.httpdns_buffer = config.httpdns_buffer;
        c.httpdns_switch = config.httpdns_switch;
        c.httpdns_refresh_timeout = config.httpdns_refresh_timeout;
        c.httpdns_ipv6_first = config.httpdns_ipv6_first;
        c.httpdns_ipv6_leeway = config.httpdns_ipv6_leeway;
        c.httpdns_ipv6_leeway_percent = config.httpdns_ipv6_leeway_percent;
        c.httpdns_hostnames = null;
        if (config.httpdns_hostnames != null
                && !config.httpdns_hostnames.isEmpty()) {
            c.httpdns_hostnames = new ArrayList<>();
            for (TimeConfig.HttpDnsHostname h : config.httpdns_hostnames) {
                if (h == null) {
                    continue;
                }
                HostEntry hostEntry = new HostEntry();
                hostEntry.hostname = h.hostname;
                hostEntry.ip = h.ip;
                hostEntry.ipv6 = h.ipv6;
                c.httpdns_hostnames.add(hostEntry);
            }
        }
        return c;
    }
}
