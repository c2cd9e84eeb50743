/*
 * Adds body_size, the byte count of each probe's POST body, to the settings passed through to
 * BaseConfigModel; toString lists all five values.
 */
package app.metrics

import app.radar.base.BaseConfigModel
import app.radar.util.ModelAnnotation

@ModelAnnotation
class HttpPingConfigModel(
    open: Boolean,
    total: Long,
    interval: Long,
    val body_size: Long,
    hosts: List<String>,
) : BaseConfigModel(open, total, interval, hosts) {
    override fun toString(): String {
        return "HttpPingConfigModel(open=$open, total=$total, interval=$interval,  hosts=$hosts, body_size=$body_size)"
    }
}
