// Stand-in for the traceroute library's entry point (com.wandroid.traceroute), whose tracing is native code that no
// registry serves. It keeps the library's calls (callback, listener builder, run) and traces only what the JVM can:
// one hop, the destination, if it answers within a second; otherwise the trace fails.
package com.wandroid.traceroute

import android.os.Handler
import android.os.Looper
import app.traceroute.FailureTask
import app.traceroute.SuccessTask
import app.traceroute.TextUpdateTask
import app.traceroute.TraceRouteCallback
import app.traceroute.TraceRouteListener
import app.traceroute.TraceRouteResult
import java.net.InetAddress
import java.util.Locale

class TraceRoute private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var callback: TraceRouteCallback? = null

    /** Sets the callback. */
    fun a(callback: TraceRouteCallback) {
        this.callback = callback
    }

    /** Sets the callback built by the block on a new listener. */
    fun a(block: TraceRouteListener.() -> Unit) {
        callback = TraceRouteListener().apply(block)
    }

    /**
     * Traces the route to the last argument that names a host (the library's argument vector: options, then the
     * destination); the results reach the callback on the main thread.
     */
    fun a(args: Array<String>) {
        val destination = args.lastOrNull { it.isNotEmpty() && !it.startsWith("-") && !it.matches(Regex("\\d+")) }
        val result = try {
            val address = InetAddress.getByName(destination)
            val start = System.nanoTime()
            if (address.isReachable(TIMEOUT_MS)) {
                val hop = String.format(Locale.US, " 1  %s  %.3f ms\n", address.hostAddress, (System.nanoTime() - start) / 1e6)
                mainHandler.post(TextUpdateTask(hop))
                TraceRouteResult(0, hop, "")
            } else {
                TraceRouteResult(-1, "", "$destination does not answer")
            }
        } catch (e: Exception) {
            TraceRouteResult(-1, "", e.toString())
        }
        mainHandler.post(if (result.statusCode == 0) SuccessTask(result) else FailureTask(result))
    }

    companion object {
        /** The library's single instance. */
        @JvmField
        val d_4 = TraceRoute()

        private const val TIMEOUT_MS = 1000

        /** The callback that results go to. */
        @JvmStatic
        fun a(traceRoute: TraceRoute): TraceRouteCallback? = traceRoute.callback
    }
}
