/*
 * Runnable that sends its text to onUpdate, and is skipped when TraceRoute.a yields null.
 */
package app.traceroute

import com.wandroid.traceroute.TraceRoute

class TextUpdateTask(val text: String) : Runnable {

    override fun run() {
        TraceRoute.a(TraceRoute.d_4)?.onUpdate(text)
    }

}
