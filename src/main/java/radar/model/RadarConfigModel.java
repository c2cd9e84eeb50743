/*
 * Holds one detection configuration, filled by Gson from the JSON keys in its SerializedName
 * annotations, with other fields read under their own names. RadarDetectManager runs only entries
 * whose enable is true and averages their interval, in seconds, to space passes. The four mode
 * objects are nullable and keep their null default when the JSON lacks them.
 */
package radar.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import app.radar.util.ModelAnnotation;
import app.metrics.HttpPingConfigModel;
import app.tcpping.TcpPingConfigModel;
import app.icmp.IcmpPingConfigModel;
import app.traceroute2.TraceRouteConfigModel;

@ModelAnnotation
public class RadarConfigModel {

    //开关
    public boolean enable = false;

    @SerializedName("dial_radar_name")
    public String lannoVexName = "";

    // 探测频率，单位秒
    public long interval = 0L;

    @SerializedName("mode_httpping")
    @Nullable
    public HttpPingConfigModel httpPingConfigModel = null;

    @SerializedName("mode_tcpping")
    @Nullable
    public TcpPingConfigModel tcpPingConfigModel = null;

    @SerializedName("mode_icmpping")
    @Nullable
    public IcmpPingConfigModel icmpPingConfigModel = null;

    @SerializedName("mode_tracert")
    @Nullable
    public TraceRouteConfigModel traceRouteConfigModel = null;

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString in the manager's log lines prints each config through this method.
        return "RadarConfigModel{" +
                "enable=" + enable +
                ", lannoVexName='" + lannoVexName + '\'' +
                ", interval=" + interval +
                ", httpPingConfigModel=" + httpPingConfigModel +
                ", tcpPingConfigModel=" + tcpPingConfigModel +
                ", icmpPingConfigModel=" + icmpPingConfigModel +
                ", traceRouteConfigModel=" + traceRouteConfigModel +
                '}';
    }
}
