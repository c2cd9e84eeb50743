/*
 * A data model for the time configuration response: timeouts, HTTP DNS hosts, QUIC and IPv6
 * endpoints, and service access strategies. Fields marked @SerializedName take a JSON key that
 * differs from the field name, as with Gson; the rest match by name. Nested static classes mirror
 * nested JSON objects and arrays.
 */
package app.time.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeConfig {

    /**
     * TimeConfigCallback treats 0 as a good response and zeroes the fast-retry counter. The config
     * is stored whatever this value is.
     */
    public int dm_error;
    public String error_msg = "";

    @SerializedName("uaconnect_timeout")
    public int connect_timeout;

    @SerializedName("ua_login_timeout")
    public int login_timeout;

    public int handshake_timeout;

    @SerializedName("sa_backup_connect_timeout")
    public int backup_connect_timeout;

    @SerializedName("sa_backup_readtimeout")
    public int backup_read_timeout;

    public int link_session;
    public int subscribe_timeout;
    public int heartbeat_interval;

    public boolean httpdns_switch;
    public ArrayList<HttpDnsHostname> httpdns_hostnames;

    public int httpdns_buffer;

    public int httpdns_refresh_timeout;

    public QuicConfig quic;

    public ArrayList<String> single_ips;

    public long qos_cache_timeout;
    public long qos_ack_interval;

    public long maidian_merge_interval;

    /**
     * These initializers and the one on error_msg act as defaults. Gson keeps them when the JSON
     * omits the key, because the class has an implicit no-argument constructor. An explicit null
     * in the JSON overwrites them.
     */
    public boolean httpdns_ipv6_first = true;
    /**
     * Leeway values are kept as strings, so any numeric parsing is left to the code that reads
     * them.
     */
    public String httpdns_ipv6_leeway = "25";
    public String httpdns_ipv6_leeway_percent = "0.2";

    public ArrayList<Ipv6Link> link_ipv6s;

    public ServiceAccessStrategy service_access_strategy;

    public String[] single_backup_uri;


    public static class Ipv6Link {
        public String ipv6;
        /**
         * Ports are strings here and in QuicIp, not ints.
         */
        public String port;
    }

    public static class HttpDnsHostname {
        public String hostname;
        public ArrayList<String> ip;
        public ArrayList<String> ipv6;
    }

    public static class QuicConfig {
        public ArrayList<QuicIp> ipv4;
        public ArrayList<QuicIp> ipv6;
        public int score;

        public static class QuicIp {
            public String ip;
            public String port;
        }
    }

    public static class ServiceAccessStrategy {

        public ArrayList<String> mode;


        public StrategyInfo info;

        public static class StrategyInfo {

            public H3Strategy h3;

            public LinkStrategy link;

            public static class H3Strategy {
                public boolean enable;
                public ArrayList<String> keys;
                public ArrayList<String> hosts;
            }

            public static class LinkStrategy {

                public boolean enable;

                /**
                 * 静默时长
                 */
                public long silence_period;

                /**
                 * 失败次数
                 */
                public long failure_limit;

                public ArrayList<String> keys;
                public ArrayList<String> hosts;
            }

        }
    }
}
