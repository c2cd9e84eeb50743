/*
 * Runnable that calls MainActivity.enterApp for its activity each time it runs.
 */
package app.core

import com.garnevio.xiangyue.MainActivity

class MainRetryRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        MainActivity.enterApp(activity)
    }
}
