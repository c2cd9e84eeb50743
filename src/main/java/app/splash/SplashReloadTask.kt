package app.splash

import com.garnevio.xiangyue.splash.SplashActivity

class SplashReloadTask(
    private val activity: SplashActivity,
    private val token: String
) : Runnable {
    /**
     * Reruns canScreenShots with the same token, without touching requestSwitchCount.
     */
    override fun run() {
        activity.canScreenShots(token)
    }

}
