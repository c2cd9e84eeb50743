package app.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * The device's connection as the system reports it.
 */
object NetworkUtils {

    const val TYPE_NONE = -1

    /**
     * The connected network's type ([ConnectivityManager.TYPE_WIFI], [ConnectivityManager.TYPE_MOBILE], ...), or
     * [TYPE_NONE] when there is none.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return TYPE_NONE
        val info = manager.activeNetworkInfo ?: return TYPE_NONE
        return if (info.isConnected) info.type else TYPE_NONE
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean = getNetworkType(context) != TYPE_NONE

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)

    fun isAvailable(context: Context): Boolean = isConnected(context)
}
