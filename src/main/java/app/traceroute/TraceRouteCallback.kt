/*
 * The contract the traceroute runnables call; onFailed takes an integer and a reason, to which
 * FailureTask passes statusCode and errorMessage.
 */
package app.traceroute

interface TraceRouteCallback {
    fun onSuccess(traceRouteResult: TraceRouteResult)
    fun onUpdate(text: String)
    fun onFailed(time: Int, reason: String)
}
