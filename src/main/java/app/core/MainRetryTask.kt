/*
 * Runnable, scheduled by PoorNetworkHandler, that calls MainActivity.enterApp for its activity.
 */
package app.core

import com.garnevio.xiangyue.MainActivity

class MainRetryTask(val activity: MainActivity) : Runnable {
    override fun run() {
        MainActivity.enterApp(activity)
    }
}
