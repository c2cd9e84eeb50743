/*
 * Same refresh scheduling as NetworkChangeCallback; NetworkStateMonitor registers it for the
 * default network on API 26 and up.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import app.device.MainHandler

class NetworkRestoreCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        MainHandler.mainHandler.removeCallbacks(NetworkStateMonitor.sRefreshState)
        MainHandler.mainHandler.post(NetworkStateMonitor.sRefreshState)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // An onAvailable arriving within 2000 ms cancels this refresh and posts its own.
        MainHandler.mainHandler.postDelayed(NetworkStateMonitor.sRefreshState, 2_000)
    }
}
