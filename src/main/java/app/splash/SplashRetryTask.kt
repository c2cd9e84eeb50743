/*
 * Runs after SplashDelayedExceptionHandler's one-second delay. Below 15 it calls realNameUserCert
 * and increments the shared requestSwitchCount; otherwise it finishes all activities and ends the
 * process.
 */
package app.splash

import android.os.Process
import app.activity.stack.ActivityStackManager
import com.garnevio.xiangyue.splash.SplashActivity
import kotlin.system.exitProcess

/**
 *
 * @see com.garnevio.xiangyue.splash.SplashActivity.realNameUserCert
 */
class SplashRetryTask(private val activity: SplashActivity) : Runnable {
    override fun run() {
        // With the count at 14, one more attempt runs and the count becomes 15, so the next run
        // takes the shutdown branch.
        if (activity.requestSwitchCount < 15) {
            activity.realNameUserCert()
            activity.run { requestSwitchCount++ }
        } else {
            ActivityStackManager.getInstance().finishAll()
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
    }
}
