/*
 * Schedules NetworkStateMonitor's refresh on the main handler: at once when a network appears, and
 * after 2000 ms when one is lost.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import app.device.MainHandler

/**
 * 网络变化发生的回调监听
 */
class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Cancels a refresh still pending from onLost before posting a new one.
        MainHandler.mainHandler.removeCallbacks(NetworkStateMonitor.sRefreshState)
        MainHandler.mainHandler.post(NetworkStateMonitor.sRefreshState)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        MainHandler.mainHandler.postDelayed(NetworkStateMonitor.sRefreshState, 2_000)
    }
}
