/*
 * Forwards every network state to the wrapped collector except SwitchClose, which throws
 * NetOnlineCheckerRetryException and ends the surrounding collection with that exception.
 */
package app.splash

import app.network.NetworkState
import com.garnevio.xiangyue.splash.NetOnlineCheckerRetryException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 在线状态过滤
 */
class NetOnlineFilter(private val upstream: FlowCollector<NetworkState>) :
    FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) {
        when (value) {
            NetworkState.SwitchClose -> throw NetOnlineCheckerRetryException()
            else -> upstream.emit(value)
        }
    }
}
