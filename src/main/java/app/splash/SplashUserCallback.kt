/*
 * Chooses the splash activity's next step from the session check. An invalid session or a missing
 * cached user goes to login; otherwise onUserInfoLoaded receives the cached user. On failure, code
 * 604 goes to login and any other error falls back to the cached user.
 */
package app.splash

import app.common.user.UserManager
import com.garnevio.xiangyue.splash.SplashActivity
import net.gardanex.ErrorInfo
import user.sdk.model.SessionModel
import user.sdk.model.SessionModelCallback

class SplashUserCallback(private val activity: SplashActivity) : SessionModelCallback {
    override fun onSuccess(entity: SessionModel) {
        if (!entity.valid) {
            activity.jumpLoginActivity()
            return
        }
        val cacheUser = UserManager.getInstance().userInfo
        //没有已保存的用户信息，去登录
        if (cacheUser == null) {
            activity.jumpLoginActivity()
            return
        }
        activity.onUserInfoLoaded(cacheUser)
    }

    override fun onFailure(error: ErrorInfo) {
        if (error.errorCode == 604) {
            //去登录
            activity.jumpLoginActivity()
        } else {
            //使用已保存的用户信息
            val cacheUser = UserManager.getInstance().userInfo
            // This branch has no null check, so onUserInfoLoaded can receive a null user here,
            // unlike in onSuccess.
            activity.onUserInfoLoaded(cacheUser)
        }
    }
}
