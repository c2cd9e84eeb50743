/*
 * Runnable that hands its domain array to TraceRoute.d_4.a when run.
 */
package app.traceroute

import com.wandroid.traceroute.TraceRoute

class StartTraceTask(private val domain: Array<String>) : Runnable {

    override fun run() {
        TraceRoute.d_4.a(domain)
    }

}
