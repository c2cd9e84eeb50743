/*
 * Keeps a process-wide LiveData of the network type from NetworkUtils, refreshed by a listener
 * chosen by API level. register must run first: until it creates the LiveData, every dispatch does
 * nothing because of the safe calls. The callbacks post sRefreshState to the main handler, older
 * devices use a connectivity broadcast receiver, and every path ends in dispatchNetworkState.
 */
package app.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import d.app.core.base.utils.AppContext
import androidx.lifecycle.MutableLiveData

// 网络状态公共监听
// sdk 21 以下，系统会在网络状态发生变化的时候调用 networkReceiver
// 而在 sdk 21以上,应用会有网络变化的回调

object NetworkStateMonitor {

    /**
     * 监听系统网络状态
     */
    var networkStateLiveData: MutableLiveData<Int>? = null
    /**
     * A single shared instance, so the callbacks' removeCallbacks can cancel it.
     */
    val sRefreshState = Runnable(NetworkStateMonitor::runRefreshState)
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dispatchNetworkState()
        }
    }

    @JvmStatic
    fun runRefreshState() {
        this.dispatchNetworkState()
    }

    /**
     * The new type is posted only when it differs from the stored one; a missing value always passes.
     */
    private fun dispatchNetworkState() {
        val state = NetworkUtils.getNetworkType(AppContext.context)
        val currentState = networkStateLiveData?.value
        if (currentState == null || state != currentState) {
            networkStateLiveData?.postValue(state)
        }
    }

    /**
     * 网络状态监听
     */
    internal fun register(application: Application) {
        // Each call creates a fresh LiveData, so observers must attach after register.
        this.networkStateLiveData = MutableLiveData<Int>()
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // sdk >= 26
            connectivityManager.registerDefaultNetworkCallback(NetworkRestoreCallback())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 -- 7.1
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(),
                    NetworkChangeCallback())
        } else {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // Below API 21 the CONNECTIVITY_ACTION broadcast drives the refresh, calling
            // dispatchNetworkState directly without the handler.
            application.registerReceiver(networkReceiver, filter)
        }
        // Seeds the LiveData at once; while its value is still null, the type is posted whatever
        // it is.
        dispatchNetworkState()
    }
}
