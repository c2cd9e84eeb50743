/*
 * Runnable that delivers the stored result to onSuccess, and is skipped when TraceRoute.a yields
 * null.
 */
package app.traceroute

import com.wandroid.traceroute.TraceRoute

class SuccessTask(private val result: TraceRouteResult) : Runnable {

    override fun run() {
        TraceRoute.a(TraceRoute.d_4)?.onSuccess(result)
    }

}
