/*
 * Returns a new copy of a RadarConfigModel with its numeric fields forced into fixed ranges.
 * clampConfig clamps the overall interval, then passes each probe sub-config to its own clamp
 * method. Each of those methods reads the fields, runs them through clampValue, and rebuilds the
 * model with the original open flag and hosts. Every correction is logged at error level through
 * Logger2, and nothing is written back to the input.
 */
package app.radar.config.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.icmp.IcmpPingConfigModel;
import app.log.Logger2;
import app.metrics.HttpPingConfigModel;
import app.tcpping.TcpPingConfigModel;
import app.traceroute2.TraceRouteConfigModel;

import radar.model.RadarConfigModel;

import java.util.List;

/**
 * 网络探测配置阈值检查修正器，主要用于检查各个字段是否越界，并进行内容修复
 */
public class RadarConfigClamp {

    /**
     * This is the tag for every correction written by logClamp.
     */
    public static final String LOG_TAG = "RadarConfigThresholdChecker";

    // 各项配置的阈值
    public static final long MAX_TOTAL_HTTP= 20;
    public static final long MIN_TOTAL_TRACE= 1;
    public static final long MIN_INTERVAL_HTTP = 2;
    /**
     * This evaluates to 0, so any non-negative body size passes the lower bound. The upper bound
     * is 102400.
     */
    public static final long MIN_BODY_SIZE_HTTP = 1024 * 0;
    public static final long MAX_BODY_SIZE_HTTP = 1024 * 100;
    public static final long MAX_PACKET_CNT_PER_TRACE = 5;
    public static final long MIN_PACKET_CNT_PER_TRACE = 1;
    public static final long MIN_VALUE_ZERO = 0;
    public static final long MAX_PACKET_SIZE_TRACE = 1024;
    public static final long MIN_INTERVAL_TRACE = 2;
    public static final long MAX_TOTAL_TRACE= 5;
    public static final long MIN_VALUE_ONE_B = 1;
    public static final long MAX_HOPS = 255;
    /**
     * Hops below 20 are raised to 20, so a traceroute can never be limited to fewer than 20 hops;
     * for example, hops=10 becomes 20 and is logged.
     */
    public static final long MIN_HOPS = 20;
    public static final long MIN_VALUE_ONE = 1;
    public static final long MAX_PACKET_SIZE_TCP = 1024 * 20;
    public static final long MIN_PACKET_SIZE_TCP = 0;
    public static final long MIN_INTERVAL_TCP = 1;
    public static final long MAX_TOTAL_TCP = 20;
    public static final long MIN_TOTAL_ICMP = 1;
    public static final long MAX_TOTAL_ICMP = 20;
    public static final long MIN_PACKET_SIZE_ICMP = 0;
    public static final long MAX_PACKET_SIZE_ICMP = 1024;
    public static final long MAX_PACKET_CNT_PER_ICMP = 50;
    public static final long MIN_PACKET_CNT_PER_ICMP = 1;
    public static final long MIN_INTERVAL_ICMP = 2;
    /**
     * Equals 300 and applies only to the radar-level interval in clampConfig.
     */
    public static final long MIN_INTERVAL = 60 * 5;

    /**
     * enable and lannoVexName are copied as they are. A null sub-config comes back null from its
     * clamp method, so the copy keeps the null.
     */
    @NonNull
    public RadarConfigModel clampConfig(@NonNull RadarConfigModel radarConfigModel) {
        String radarName = radarConfigModel.lannoVexName;
        long interval = radarConfigModel.interval;

        // This is a lower bound only. Interval 120 is logged against the plain radar name and
        // raised to 300, while 600 is kept.
        if (interval < MIN_INTERVAL) {
            logClamp(radarName, "interval", interval, MIN_INTERVAL);
            interval = MIN_INTERVAL;
        }

        // 构建受保护的radar config
        RadarConfigModel clampedRadarConfig = new RadarConfigModel();
        clampedRadarConfig.enable = radarConfigModel.enable;
        clampedRadarConfig.lannoVexName = radarName;
        clampedRadarConfig.interval = interval;
        clampedRadarConfig.httpPingConfigModel = clampHttpConfig(radarName, radarConfigModel.httpPingConfigModel);
        clampedRadarConfig.icmpPingConfigModel = clampIcmpConfig(radarName, radarConfigModel.icmpPingConfigModel);
        clampedRadarConfig.tcpPingConfigModel = clampTcpConfig(radarName, radarConfigModel.tcpPingConfigModel);
        clampedRadarConfig.traceRouteConfigModel = clampTraceRouteConfig(radarName, radarConfigModel.traceRouteConfigModel);
        return clampedRadarConfig;
    }

    /**
     * A null config yields null. Otherwise total, interval, packetCntPer and packetSize are
     * clamped, and open and hosts are carried over unchanged.
     */
    @Nullable
    private IcmpPingConfigModel clampIcmpConfig(@NonNull String radarName, @Nullable IcmpPingConfigModel curConfig) {
        if (curConfig == null) {
            return null;
        }

        // The prefix names both radar and sub-config; for example, radar X logs under
        // X-IcmpPingConfig.
        String prefixTag = String.format("%s-%s", radarName, "IcmpPingConfig");
        long total = curConfig.getTotal();
        long interval = curConfig.getInterval();
        long packetCntPer = curConfig.getPacket_cnt_per();
        long packetSize = curConfig.getPacket_size();
        List<String> hosts = curConfig.getHosts();

        total = clampValue(prefixTag, "total", total, MIN_TOTAL_ICMP, MAX_TOTAL_ICMP);
        // Passing null as max gives interval only a floor, so a very large interval is kept.
        interval = clampValue(prefixTag, "interval", interval, MIN_INTERVAL_ICMP, null);
        packetCntPer = clampValue(prefixTag, "packetCnrPer", packetCntPer, MIN_PACKET_CNT_PER_ICMP, MAX_PACKET_CNT_PER_ICMP);
        packetSize = clampValue(prefixTag, "packetSize", packetSize, MIN_PACKET_SIZE_ICMP, MAX_PACKET_SIZE_ICMP);

        return new IcmpPingConfigModel(curConfig.getOpen(), total, interval, packetCntPer, packetSize, hosts);
    }

    @Nullable
    private TraceRouteConfigModel clampTraceRouteConfig(@NonNull String radarName, @Nullable TraceRouteConfigModel curConfig) {
        if (curConfig == null) {
            return null;
        }

        String prefixTag = String.format("%s-%s", radarName, "TraceRouteConfig");
        long total = curConfig.getTotal();
        long interval = curConfig.getInterval();
        long packetCntPer = curConfig.getPacket_cnt_per();
        long packetSize = curConfig.getPacket_size();
        long hops = curConfig.getHops();
        List<String> hosts = curConfig.getHosts();

        total = clampValue(prefixTag, "total", total, MIN_TOTAL_TRACE, MAX_TOTAL_TRACE);
        interval = clampValue(prefixTag, "interval", interval, MIN_INTERVAL_TRACE, null);
        packetCntPer = clampValue(prefixTag, "packetCnrPer", packetCntPer, MIN_PACKET_CNT_PER_TRACE, MAX_PACKET_CNT_PER_TRACE);
        packetSize = clampValue(prefixTag, "packetSize", packetSize, MIN_VALUE_ZERO, MAX_PACKET_SIZE_TRACE);
        // Hops must lie in 20–255, so 300 becomes 255 and 10 becomes 20.
        hops = clampValue(prefixTag, "hops", hops, MIN_HOPS, MAX_HOPS);

        return new TraceRouteConfigModel(curConfig.getOpen(), total, interval, packetCntPer, packetSize, hops, hosts);
    }

    @Nullable
    private HttpPingConfigModel clampHttpConfig(@NonNull String radarName, @Nullable HttpPingConfigModel curConfig) {
        if (curConfig == null) {
            return null;
        }

        String prefixTag = String.format("%s-%s", radarName, "HttpPingConfig");
        long total = curConfig.getTotal();
        long interval = curConfig.getInterval();
        long bodySize = curConfig.getBody_size();
        List<String> hosts = curConfig.getHosts();

        // HTTP totals are limited to 1–20; for example, 0 becomes 1 and 25 becomes 20.
        total = clampValue(prefixTag, "total", total, MIN_VALUE_ONE_B, MAX_TOTAL_HTTP);
        interval = clampValue(prefixTag, "interval", interval, MIN_INTERVAL_HTTP, null);
        bodySize = clampValue(prefixTag, "bodySize", bodySize, MIN_BODY_SIZE_HTTP, MAX_BODY_SIZE_HTTP);
        return new HttpPingConfigModel(curConfig.getOpen(),  total, interval, bodySize, hosts);
    }

    @Nullable
    private TcpPingConfigModel clampTcpConfig(@NonNull String radarName, @Nullable TcpPingConfigModel curConfig) {
        if (curConfig == null) {
            return null;
        }

        String prefixTag = String.format("%s-%s", radarName, "TcpPingConfig");
        long total = curConfig.getTotal();
        long interval = curConfig.getInterval();
        long packetSize = curConfig.getPacket_size();
        // session is read and passed through untouched. Only total, interval and packetSize are
        // clamped for TCP.
        long session = curConfig.getSession();
        List<String> hosts = curConfig.getHosts();

        total = clampValue(prefixTag, "total", total, MIN_VALUE_ONE, MAX_TOTAL_TCP);
        interval = clampValue(prefixTag, "interval", interval, MIN_INTERVAL_TCP, null);
        packetSize = clampValue(prefixTag, "packetSize", packetSize, MIN_PACKET_SIZE_TCP, MAX_PACKET_SIZE_TCP);

        return new TcpPingConfigModel(curConfig.getOpen(), total, interval, packetSize, session, hosts);
    }

    /**
     * The bounds are boxed Longs, so null means no limit on that side. The lower bound is checked
     * first, and the method returns at the first breach. Example: value 1 with min 2 logs and
     * returns 2, while 60 with min 2 and no max returns 60.
     */
    private long clampValue(@NonNull String prefixTag, @NonNull String fieldName, long value, @Nullable Long min, @Nullable Long max) {
        if (min == null && max == null) { // 没有范围限定
            return value;
        }

        if (min != null && value < min) {
            logClamp(prefixTag, fieldName, value, min);
            return min;
        }

        if (max != null && value > max) {
            logClamp(prefixTag, fieldName, value, max);
            return max;
        }

        return value;
    }

    /**
     * Writes one error-level entry under LOG_TAG with the label, field name, old value and new
     * value. The first argument is either the bare radar name or a prefixed sub-config tag.
     */
    private void logClamp(@NonNull String radarName, @NonNull String fieldName, @NonNull Object curValue, @NonNull Object newValue) {
        String logInfo = String.format("%s内容修正: 字段名称=%s, 当前值=%s, 修正值=%s", radarName, fieldName, curValue.toString(), newValue.toString());
        Logger2.e(LOG_TAG, logInfo);
    }
}
