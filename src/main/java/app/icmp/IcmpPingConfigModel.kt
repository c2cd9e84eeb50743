/*
 * Holds ICMP ping settings: the base model carries open, total, interval and hosts, and this class
 * adds packets per round and packet size, all printed by toString.
 */
package app.icmp

import app.radar.base.BaseConfigModel
import app.radar.util.ModelAnnotation

/**
 * icmp ping config
 */
@ModelAnnotation
class IcmpPingConfigModel  constructor(open: Boolean,  total: Long,
                                       interval: Long, val packet_cnt_per: Long,val packet_size :Long,hosts:List<String>) : BaseConfigModel(open, total,interval,hosts){
    override fun toString(): String {
        return "IcmpPingConfigModel(open=$open, total=$total, interval=$interval, hosts=$hosts, packet_cnt_per=$packet_cnt_per, packet_size=$packet_size)"
    }
}
