package app.connect.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.time.model.TimeConfig;

/** The long connection's view of the time config: its addresses, timeouts and the channel of each type. */
public class ConnectTimeConfig extends TimeConfig {

    public static final Gson GSON = new Gson();

    @Nullable
    public static ConnectTimeConfig fromTimeConfig(@Nullable TimeConfig timeConfig) {
        return timeConfig == null ? null : GSON.fromJson(GSON.toJson(timeConfig), ConnectTimeConfig.class);
    }

    /**
     * The addresses of one channel type: "tcp" takes the single IPs and the IPv6 links, "quic" its own block;
     * null when the config names none for the type.
     */
    @Nullable
    public ChannelConfig getChannelConfig(@NonNull String type) {
        ChannelConfig config = new ChannelConfig();
        config.type = type;
        config.ipv4 = new ArrayList<>();
        config.ipv6 = new ArrayList<>();
        if ("tcp".equals(type)) {
            if (single_ips != null) {
                for (String ipPort : single_ips) {
                    String[] parts = ipPort == null ? new String[0] : ipPort.split(":");
                    if (parts.length == 2) {
                        config.ipv4.add(address(parts[0], parts[1]));
                    }
                }
            }
            if (link_ipv6s != null) {
                for (Ipv6Link link : link_ipv6s) {
                    if (link != null) {
                        config.ipv6.add(address(link.ipv6, link.port));
                    }
                }
            }
        } else if ("quic".equals(type) && quic != null) {
            config.score = quic.score;
            if (quic.ipv4 != null) {
                for (QuicConfig.QuicIp ip : quic.ipv4) {
                    config.ipv4.add(address(ip.ip, ip.port));
                }
            }
            if (quic.ipv6 != null) {
                for (QuicConfig.QuicIp ip : quic.ipv6) {
                    config.ipv6.add(address(ip.ip, ip.port));
                }
            }
        }
        return config.ipv4.isEmpty() && config.ipv6.isEmpty() ? null : config;
    }

    @NonNull
    private static ChannelConfig.Address address(String ip, String port) {
        ChannelConfig.Address address = new ChannelConfig.Address();
        address.ip = ip;
        address.port = port;
        return address;
    }
}
