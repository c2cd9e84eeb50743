/*
 * Turns the text output of a ping command into a result object by running regular expressions over
 * it. parse creates an entity and fills counts, loss rate and TTL from the first match of each
 * pattern. It keeps the raw text, then splits the min/avg/max/deviation summary into whole
 * numbers.
 */
package app.icmp

import android.util.Log
import app.radar.util.ModelAnnotation
import app.radar.util.safelyToFloat
import app.radar.util.safelyToInt

/**
 * @property transmitted 发送包数量
 * @property received 收到包数量
 * @property lossrate 丢包率 取值范围[0.0,1.0]
 * @property ttl_current 当前目标server的ttl
 * @property rttmin ping rtt 最小值
 * @property rttavg ping rtt 平均值
 * @property rttmax ping rtt 最大值
 * @property stddev ping rtt stddev 偏移
 * @property packet_size ping 包大小
 * @property origin_data 原始icmp ping 数据
 */
@ModelAnnotation
class IcmpPingResultEntity {

    var transmitted = 0
    var received = 0
    var lossrate = 1f
    var ttl_current = 0
    var rttmin = 0
    var rttavg = 0
    var rttmax = 0
    var stddev = 0
    var packet_size = 0L
    var origin_data: String = ""


    companion object {

        /**
         * Each pattern matches only the number: lookaheads and lookbehinds require the surrounding
         * words without including them, so the value can be converted directly. RECEIVED accepts
         * both "4 received" and "4 packets received", and STATIC accepts a summary labelled stddev
         * or mdev.
         */
        const val MATCH_TRANSMITTED = "[0-9]+(?= *packets transmitted)"
        const val MATCH_RECEIVED = "[0-9]+(?= *(packets )?received)"
        const val MATCH_LOSS = "[0-9.]+(?=% *packet loss)"
        const val MATCH_TTL = "(?<=ttl=)[0-9]+(?=\\b)"
        const val MATCH_STATIC = "(?<=min/avg/max/((stddev)|(mdev)) = )[0-9./]+"


        fun parse(pingResultStr: String): IcmpPingResultEntity {
            val icmpPingResultEntity = IcmpPingResultEntity()
            // 获取 transmitted  received
            icmpPingResultEntity.transmitted =
                MATCH_TRANSMITTED.toRegex().find(pingResultStr)?.value?.safelyToInt() ?: 0
            icmpPingResultEntity.received =
                MATCH_RECEIVED.toRegex().find(pingResultStr)?.value?.safelyToInt() ?: 0

            // 丢包率
            icmpPingResultEntity.lossrate =
                (MATCH_LOSS.toRegex().find(pingResultStr)?.value?.safelyToFloat() ?: 0f) / 100f
            icmpPingResultEntity.ttl_current =
                MATCH_TTL.toRegex().find(pingResultStr)?.value?.safelyToInt(0) ?: 0

            icmpPingResultEntity.origin_data = pingResultStr

            // For "= 10.9/12.4/15.7/1.2 ms" the match is the slash-joined numbers, which yield 10,
            // 12, 15 and 1 because each part is truncated to Int. Any part count other than 4
            // leaves all four fields at 0.
            MATCH_STATIC.toRegex().find(pingResultStr)?.value?.run {
                if (this.isNotBlank()) {
                    val staticData =
                        this.split('/')
                    if (staticData.size != 4) {
                        Log.d("IcmpPingResultEntity", "static data parse error")
                    } else {
                        icmpPingResultEntity.rttmin = staticData[0].safelyToFloat().toInt()
                        icmpPingResultEntity.rttavg = staticData[1].safelyToFloat().toInt()
                        icmpPingResultEntity.rttmax = staticData[2].safelyToFloat().toInt()
                        icmpPingResultEntity.stddev = staticData[3].safelyToFloat().toInt()
                    }
                }
            }
            return icmpPingResultEntity
        }

    }

}
