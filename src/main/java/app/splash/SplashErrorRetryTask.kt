/*
 * Retries the activity's canScreenShots with the same token, one call per run, while
 * requestSwitchCount is below 15. Once the limit is reached, it logs the original failure's
 * message, finishes every tracked activity and ends the process.
 */
package app.splash

import android.os.Process
import app.activity.stack.ActivityStackManager
import com.garnevio.xiangyue.splash.SplashActivity
import app.log.Logger2
import kotlin.system.exitProcess

class SplashErrorRetryTask(
    private val activity: SplashActivity,
    private val token: String,
    private val cause: Throwable
) : Runnable {
    override fun run() {
        // requestSwitchCount is shared with SplashRestartTask and SplashRetryTask, so attempts
        // from all three use up the same limit of 15.
        if (activity.requestSwitchCount < 15) {
            activity.canScreenShots(token)
            activity.run { requestSwitchCount++ }
        } else {
            Logger2.log("canScreenShots", cause.message)
            ActivityStackManager.getInstance().finishAll()
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
    }
}
