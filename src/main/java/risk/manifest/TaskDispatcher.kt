package risk.manifest

import android.os.Handler
import android.os.Looper

/**
 * Runs UI tasks of the risk SDK on the main thread: at once when already on it, else posted there.
 */
object TaskDispatcher {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun dispatch(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}
