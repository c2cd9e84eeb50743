/*
 * Builds the overseas preset with the same shape and numbers as the domestic one: enabled,
 * interval 600, and HTTP, TCP, ICMP and traceroute sub-configs. It differs only in its name and in
 * the HTTP URL and IP that each probe targets.
 */
package app.radar.config.preset;

import androidx.annotation.RestrictTo;

import app.icmp.IcmpPingConfigModel;
import app.metrics.HttpPingConfigModel;
import app.tcpping.TcpPingConfigModel;
import app.traceroute2.TraceRouteConfigModel;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * 海外Radar默认配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OverseasRadarConfig extends RadarConfigBase {

    /**
     * The fields are inherited from RadarConfigModel. The sub-configs are assigned in a fixed
     * order, but none of them reads another.
     */
    public OverseasRadarConfig() {
        this.enable = true;
        this.lannoVexName = "端上默认国外拨测";
        this.interval = 600;
        this.httpPingConfigModel = buildHttpPingConfig();
        this.tcpPingConfigModel = buildTcpPingConfig();
        this.icmpPingConfigModel = buildIcmpPingConfig();
        this.traceRouteConfigModel = buildTraceRouteConfig();
    }

    @NonNull
    private HttpPingConfigModel buildHttpPingConfig() {
        List<String> hosts = Collections.singletonList("https://radar-intl.example/api/lunban/radar/ping");
        return new HttpPingConfigModel(true, 3, 2, 64, hosts);
    }

    @NonNull
    private IcmpPingConfigModel buildIcmpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.20");
        // Arguments are open, total=3, interval=2, packetCntPer=10, packetSize=64. ICMP clamping
        // allows 1–20 runs, 1–50 packets and 0–1024 bytes, so these pass unchanged.
        return new IcmpPingConfigModel(true, 3, 2, 10, 64, hosts);
    }

    @NonNull
    private TcpPingConfigModel buildTcpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.20:1301");
        // Order is open, total, interval, packetSize, session. RadarConfigClamp never clamps
        // session, and the host string carries its own port after the colon.
        return new TcpPingConfigModel(true, 3, 2, 64, 7777, hosts);
    }

    @NonNull
    private TraceRouteConfigModel buildTraceRouteConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.20");
        return new TraceRouteConfigModel(true, 1, 2, 3, 64, 30, hosts);
    }

}
