package app.splash

import com.garnevio.xiangyue.splash.SplashActivity

class SplashReloadTask(
    private val activity: SplashActivity,
    private val source: String
) : Runnable {
    /**
     * Reruns canScreenShots with the same source, without touching requestSwitchCount.
     */
    override fun run() {
        activity.canScreenShots(source)
    }

}
