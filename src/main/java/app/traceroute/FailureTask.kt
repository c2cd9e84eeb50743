/*
 * Runnable that passes the stored result's statusCode and errorMessage to onFailed, and does
 * nothing when TraceRoute.a yields null.
 */
package app.traceroute

import com.wandroid.traceroute.TraceRoute

class FailureTask(private val result: TraceRouteResult) : Runnable {

    override fun run() {
        TraceRoute.a(TraceRoute.d_4)?.onFailed(result.statusCode, result.errorMessage)
    }

}
