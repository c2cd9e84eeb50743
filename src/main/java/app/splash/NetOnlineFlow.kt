/*
 * Wraps a network-state flow so that each collector receives values through NetOnlineFilter, and a
 * SwitchClose emission surfaces as an exception from collect.
 */
package app.splash

import app.network.NetworkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 在线状态流
 */
class NetOnlineFlow(private val flow: Flow<NetworkState>) : Flow<NetworkState> {
    override suspend fun collect(collector: FlowCollector<NetworkState>) {
        flow.collect(NetOnlineFilter(collector))
    }
}
