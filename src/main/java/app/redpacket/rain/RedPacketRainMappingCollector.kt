/*
 * Collector used by RedPacketRainFlow: it wraps each reward it receives in ResState.of and waits
 * until downstream has taken it.
 */
package app.redpacket.rain

import app.net.result.ResState
import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward
import kotlinx.coroutines.flow.FlowCollector

internal class RedPacketRainMappingCollector(
    private val downstream: FlowCollector<ResState<RedPacketRainReward>>
) : FlowCollector<RedPacketRainReward> {

    override suspend fun emit(value: RedPacketRainReward) {
        downstream.emit(ResState.of(value))
    }
}
