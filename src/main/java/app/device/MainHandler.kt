package app.device

import android.os.Handler
import android.os.Looper

/**
 * The one Handler of the main thread.
 */
class MainHandler {
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        val mainHandler: Handler
            @JvmName("mainHandler") get() = handler

        @JvmStatic
        fun getMainHandler(): Handler = handler
    }
}
