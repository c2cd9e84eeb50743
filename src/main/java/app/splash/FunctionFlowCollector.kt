/*
 * Turns a no-argument callback into a network-state collector that runs it on every value and
 * ignores the value.
 */
package app.splash

import app.network.NetworkState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 外部流集合器
 */
class FunctionFlowCollector(private val block: () -> Unit) : FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) = block()
}
