/*
 * Fetches an HTProtect token and passes it, possibly null, to the activity.
 */
package com.garnevio.xiangyue.splash

import com.netease.htprotect.HTProtect
import app.log.Logger

class RequestPermissionsTokenTask(private val activity: SplashActivity) {
    suspend operator fun invoke() {
        val tokenResult = HTProtect.getToken(3000, "YOUR_HTPROTECT_APP_ID")
        val token = tokenResult.token
        // Logs only the token's length, 0 when it is null, never the token itself.
        Logger.log("KK", "当前token长度=${token?.length ?: 0}")
        activity.canScreenShots(token)
    }
}
