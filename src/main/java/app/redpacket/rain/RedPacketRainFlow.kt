/*
 * Flow that passes each reward from an upstream flow on as ResState.of(reward), running in the
 * collecting coroutine.
 */
package app.redpacket.rain

import app.net.result.ResState
import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RedPacketRainFlow(
    private val upstream: Flow<RedPacketRainReward>
) : Flow<ResState<RedPacketRainReward>> {

    override suspend fun collect(collector: FlowCollector<ResState<RedPacketRainReward>>) {
        // Each collect starts a new upstream collection through a new mapping collector.
        upstream.collect(RedPacketRainMappingCollector(collector))
    }
}
