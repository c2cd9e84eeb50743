/*
 * Turns connectivity into a NetworkState. No connection gives SwitchClose; otherwise the service
 * host is pinged up to three times, 500 ms apart, to tell a working network from a dead one.
 */
package app.network

import android.content.Context
import android.net.Uri
import app.network.ping.PingClient
import app.env.EnvironmentApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * 网络是否可用
 */
private suspend fun isNetOnline(context: Context, timeout: Int = 5000): Boolean = withContext(Dispatchers.IO) {
    val retryTimes = 3
    var times = 0
    try {
        var isNetValid: Boolean
        var isContinue: Boolean
        do {
            val pingResult = PingClient.create(Uri.parse(EnvironmentApi.getServiceUrl()).host)
                .setTimeout(timeout)
                .execute()
            times++
            isNetValid = pingResult.reachable
            // Stops on the first reachable ping or after the third try. For example, two failures
            // and then a success end with times at 3 and a true result.
            isContinue = !isNetValid && times < retryTimes
            if (isContinue) {
                delay(500)
            }
        } while (isContinue)
        isNetValid
    } catch (e: Exception) {
        // Any exception while pinging falls back to the plain connectivity check instead of
        // failing the flow.
        NetworkUtils.isConnected(context)
    }
}

fun Context.observeNetworkState(): Flow<NetworkState> = flow {
    if (!NetworkUtils.isConnected(this@observeNetworkState)) {
        emit(NetworkState.SwitchClose)
    } else {
        // 检测网络可用性
        val result = isNetOnline(this@observeNetworkState)
        emit(if (result) NetworkState.SwitchOnNetAvailable else NetworkState.SwitchOnNetInvalid)
    }
}
