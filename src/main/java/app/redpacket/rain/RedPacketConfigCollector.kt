/*
 * Adapts a collector of ResState config values into one that takes raw configs, wrapping each
 * emitted config in ResState.success before forwarding.
 */
package app.redpacket.rain

import com.garnevio.xiangyue.repository.source.api.RedPacketRainConfig
import app.net.result.ResState
import kotlinx.coroutines.flow.FlowCollector

internal class RedPacketConfigCollector(private val downstream: FlowCollector<ResState<RedPacketRainConfig>>) :
    FlowCollector<RedPacketRainConfig> {
    override suspend fun emit(value: RedPacketRainConfig) {
        downstream.emit(ResState.success(value))
    }
}
