/*
 * Adapts TraceRouteCallback to Kotlin lambdas: each setter stores one function, and each callback
 * method invokes the matching function only if one has been set.
 */
package app.traceroute

class TraceRouteListener : TraceRouteCallback {
    /**
     * Each slot holds at most one handler, and calling its setter again replaces the previous one.
     */
    private var successCallback: ((TraceRouteResult) -> Unit)? = null
    private var updateCallback: ((String) -> Unit)? = null
    private var failedCallback: ((Int, String) -> Unit)? = null

    fun setSuccessCallback(success: (TraceRouteResult) -> Unit) {
        successCallback = success
    }

    fun setUpdateCallback(update: (String) -> Unit) {
        updateCallback = update
    }

    fun setFailedCallback(failed: (Int, String) -> Unit) {
        failedCallback = failed
    }

    /**
     * An event that arrives before its setter has been called is dropped, not queued.
     */
    override fun onSuccess(traceRouteResult: TraceRouteResult) {
        successCallback?.invoke(traceRouteResult)
    }

    override fun onUpdate(text: String) {
        updateCallback?.invoke(text)
    }

    override fun onFailed(time: Int, reason: String) {
        failedCallback?.invoke(time, reason)
    }

}
