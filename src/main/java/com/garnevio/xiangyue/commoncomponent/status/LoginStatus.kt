package com.garnevio.xiangyue.commoncomponent.status

import android.content.Context
import android.content.Intent
import app.common.user.UserManager
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.base.utils.LoginFlag

/**
 * The app's login state: set when a login goes through, cleared on logout, which also drops the
 * saved session and goes back to the login page.
 */
object LoginStatus {
    @JvmStatic
    var isLogin = false

    @JvmStatic
    fun onLogin() {
        isLogin = true
        LoginStore.put(LoginStore.isLoginKey, true)
    }

    @JvmStatic
    fun logout(context: Context) {
        isLogin = false
        LoginFlag.hasLogin = false
        LoginFlag.canCodeLogin = true
        LoginStore.put(LoginStore.isLoginKey, false)
        UserManager.clearSession()
        ARouter.getInstance().build("/login/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(context)
    }
}
