/*
 * Plain holder for one channel type's settings: a score and lists of IPv4 and IPv6 addresses.
 * ConnConfigRefresher fetches one per known channel type through
 * ConnectTimeConfig.getChannelConfig and collects them into ConnConfig.channelConfigs.
 */
package app.connect.config;

import androidx.annotation.NonNull;

import java.util.List;

public class ChannelConfig {

    public String type;
    /**
     * Stays 100 unless something assigns another value.
     */
    public int score = 100;

    public List<Address> ipv4;

    public List<Address> ipv6;

    public static class Address {
        public String ip;
        /**
         * Kept as text and never parsed to a number in this class.
         */
        public String port;

        @NonNull
        @Override
        public String toString() {
            return "Address{" +
                    "ip='" + ip + '\'' +
                    ", port='" + port + '\'' +
                    '}';
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ChannelConfig{" +
                "type='" + type + '\'' +
                ", score=" + score +
                ", ipv4=" + ipv4 +
                ", ipv6=" + ipv6 +
                '}';
    }
}
