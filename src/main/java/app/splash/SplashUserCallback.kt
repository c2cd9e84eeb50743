package app.splash

import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserModel
import com.garnevio.xiangyue.splash.SplashActivity
import net.gardanex.ErrorInfo
import user.sdk.model.SessionModel
import user.sdk.model.UserModelCallback

class SplashUserCallback(private val activity: SplashActivity) : UserModelCallback {
    override fun onSuccess(entity: SessionModel) {
        // An invalid session goes to login before any cached user is read.
        if (!entity.valid) {
            activity.jumpLoginActivity()
            return
        }
        val userInfo: UserModel
        var cacheUser = UserManager.getInstance().userInfo
        //没有已保存的用户信息，去登录
        if (cacheUser == null) {
            activity.jumpLoginActivity()
            return
        } else {
            userInfo = cacheUser
        }
        activity.onUserInfoLoaded(userInfo)
    }

    override fun onFailure(error: ErrorInfo) {
        // 604 sends the user to login; any other failure falls back to the cached user.
        if (error.errorCode == 604) {
            //去登录
            activity.jumpLoginActivity()
        } else {
            //使用已保存的用户信息
            val cacheUser = UserManager.getInstance().userInfo
            // Unlike onSuccess, cacheUser is passed even when it is null.
            activity.onUserInfoLoaded(cacheUser)
        }
    }
}
