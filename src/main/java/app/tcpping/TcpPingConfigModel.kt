/*
 * Holds tcp ping settings: the shared base fields plus packet_size and session. TcpPingTask.detect
 * reads both for every address it pings.
 */
package app.tcpping

import app.radar.base.BaseConfigModel
import app.radar.util.ModelAnnotation

@ModelAnnotation
class TcpPingConfigModel(
    open: Boolean,
    total: Long,
    interval: Long,
    val packet_size: Long,
    val session: Long,
    hosts: List<String>
) : BaseConfigModel(open, total, interval, hosts) {
    /**
     * Lists every constructor value, including hosts.
     */
    override fun toString(): String =
        "TcpPingConfigModel(open=$open, total=$total, interval=$interval, hosts=$hosts, packet_size=$packet_size, session=$session)"
}
