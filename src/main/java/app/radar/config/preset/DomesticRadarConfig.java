/*
 * Builds the built-in domestic preset as a RadarConfigModel, inherited through RadarConfigBase.
 * The preset is enabled, has an interval of 600, and holds one HTTP, TCP, ICMP and traceroute
 * sub-config. Each sub-config comes from its own private builder and points at a single host held
 * in an immutable one-element list.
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
 * 国内Radar默认配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DomesticRadarConfig extends RadarConfigBase {

    /**
     * Every value set here lies inside the RadarConfigClamp bounds; for example, interval 600 is
     * above its floor of 300. So clamping this preset leaves it unchanged.
     */
    public DomesticRadarConfig() {
        this.enable = true;
        this.lannoVexName = "端上默认国内拨测";
        this.interval = 600;
        this.httpPingConfigModel = buildHttpPingConfig();
        this.tcpPingConfigModel = buildTcpPingConfig();
        this.icmpPingConfigModel = buildIcmpPingConfig();
        this.traceRouteConfigModel = buildTraceRouteConfig();
    }

    @NonNull
    private HttpPingConfigModel buildHttpPingConfig() {
        List<String> hosts = Collections.singletonList("https://radar-cn.example/api/lunban/radar/ping");
        // Arguments follow the order RadarConfigClamp rebuilds with: open=true, total=3,
        // interval=2, bodySize=64.
        return new HttpPingConfigModel(true, 3, 2, 64, hosts);
    }

    @NonNull
    private IcmpPingConfigModel buildIcmpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.10");
        return new IcmpPingConfigModel(true, 3, 2, 10, 64, hosts);
    }

    @NonNull
    private TcpPingConfigModel buildTcpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.10:1301");
        return new TcpPingConfigModel(true, 3, 2, 64, 7777, hosts);
    }

    @NonNull
    private TraceRouteConfigModel buildTraceRouteConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.10");
        // Order is open, total, interval, packetCntPer, packetSize, hops: one run, 3 packets of 64
        // bytes, up to 30 hops, which is inside the clamp's 20–255 hop range.
        return new TraceRouteConfigModel(true, 1, 2, 3, 64, 30, hosts);
    }

}
