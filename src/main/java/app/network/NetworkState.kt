/*
 * The three outcomes of observeNetworkState: connection off, on but unreachable, and on and
 * reachable.
 */
package app.network

sealed class NetworkState {
    object SwitchOnNetInvalid : NetworkState()
    object SwitchOnNetAvailable : NetworkState()
    object SwitchClose : NetworkState()
}
