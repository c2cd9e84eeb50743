/*
 * Groups a detail string with packet_size and packet_cnt_per values.
 */
package app.traceroute2

import app.radar.util.ModelAnnotation

@ModelAnnotation
class TraceRouteDetail(
    val packet_size: Long,
    val packet_cnt_per: Long,
    val detail: String
)
