/*
 * Builds the QA preset with the same enabled flag, 600 interval and sub-config numbers as the
 * domestic and overseas presets. It has its own name, and a QA HTTP endpoint and IP serve as the
 * only host of every probe.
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
 * QA拨测Radar默认配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QaRadarConfig extends RadarConfigBase {

    /**
     * Each builder wraps its host in Collections.singletonList, so this preset's host lists cannot
     * be added to or changed in place.
     */
    public QaRadarConfig() {
        this.enable = true;
        this.lannoVexName = "端上默认QA拨测";
        this.interval = 600;
        this.httpPingConfigModel = buildHttpPingConfig();
        this.tcpPingConfigModel = buildTcpPingConfig();
        this.icmpPingConfigModel = buildIcmpPingConfig();
        this.traceRouteConfigModel = buildTraceRouteConfig();
    }

    @NonNull
    private HttpPingConfigModel buildHttpPingConfig() {
        List<String> hosts = Collections.singletonList("https://qa-api.example/api/lunban/radar/ping");
        // Sets total=3 runs, interval=2 and bodySize=64. These sit inside the HTTP clamp limits of
        // 1–20 runs, an interval of at least 2, and a body size of 0–102400.
        return new HttpPingConfigModel(true, 3, 2, 64, hosts);
    }

    // icmpPacketCount=10, icmpPacketSizeInByte=64
    @NonNull
    private IcmpPingConfigModel buildIcmpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.30");
        // The leading true is the open flag, and 3 and 2 are total and interval, in the order
        // RadarConfigClamp rebuilds with.
        return new IcmpPingConfigModel(true, 3, 2, 10, 64, hosts);
    }

    @NonNull
    private TcpPingConfigModel buildTcpPingConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.30:1301");
        return new TcpPingConfigModel(true, 3, 2, 64, 7777, hosts);
    }

    @NonNull
    private TraceRouteConfigModel buildTraceRouteConfig() {
        List<String> hosts = Collections.singletonList("203.0.113.30");
        // A single traceroute run (total=1, the clamp minimum), with packetCntPer=3, packetSize=64
        // and a hop limit of 30.
        return new TraceRouteConfigModel(true, 1, 2, 3, 64, 30, hosts);
    }

}
