/*
 * Holds traceroute settings: the shared base fields plus packet_cnt_per, packet_size and hops.
 */
package app.traceroute2

import app.radar.base.BaseConfigModel
import app.radar.util.ModelAnnotation

@ModelAnnotation
class TraceRouteConfigModel(
    open: Boolean,
    total: Long,
    interval: Long,
    val packet_cnt_per: Long,
    val packet_size: Long,
    val hops: Long,
    hosts: List<String>
) : BaseConfigModel(open, total, interval, hosts) {
    /**
     * Unlike TcpPingConfigModel.toString, this leaves hosts out.
     */
    override fun toString(): String =
        "TraceRouteConfigModel(open=$open, total=$total, interval=$interval, packet_cnt_per=$packet_cnt_per, packet_size=$packet_size, hops=$hops)"
}
