package app.network

import network.log.AppContextHolder
import okhttp3.OkHttpClient
import tech.fenmeria.network.IKNetworkManager

/**
 * The app's shared OkHttpClient: the one IKNetworkManager holds (HttpClientSetup installs it with signing, encryption
 * and HTTP DNS), set up from the application context when nothing has set it yet.
 */
object HttpClients {

    @JvmStatic
    fun sharedClient(): OkHttpClient {
        val manager = IKNetworkManager.getInstance()
        if (manager.client == null) {
            AppContextHolder.getContext()?.let { manager.init(it) }
        }
        return checkNotNull(manager.client) { "IKNetworkManager has no client: the application context is not set" }
    }
}
