package app.redpacket.rain

import app.net.result.ResState
import com.garnevio.xiangyue.repository.source.api.RedPacketRainConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Collects the upstream flow into a RedPacketConfigCollector that wraps the downstream collector.
class ConfigFlowMapper(
    private val upstream: Flow<RedPacketRainConfig>
) : Flow<ResState<out RedPacketRainConfig>> {
    /**
     * Each collect call collects the upstream flow again through a fresh wrapper, so separate
     * collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<ResState<out RedPacketRainConfig>>) {
        upstream.collect(RedPacketConfigCollector(collector))
    }
}
