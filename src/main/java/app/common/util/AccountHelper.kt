package app.common.util

import android.content.Context
import app.common.user.UserManager
import com.garnevio.xiangyue.base.utils.LoginFlag
import com.garnevio.xiangyue.commoncomponent.status.LoginStatus
import com.garnevio.xiangyue.commoncomponent.status.LoginStore

/**
 * The local side of the account: whether a user is logged in ([LoginStatus]'s flag), and dropping the local
 * login (flags and saved session). Its callers open the login page themselves (jumpToLogin) and call this on the
 * way, under each of its names.
 */
object AccountHelper {

    @JvmStatic
    fun getInstance(): AccountHelper = this

    /** The logged-in user's uid (0 when none). */
    fun getUid(): Long = UserManager.getUid()

    /** Whether the account has a phone bound. */
    fun isBound(): Boolean = UserManager.isBindPhone()

    @JvmStatic
    var isLoggedIn: Boolean
        get() = LoginStatus.isLogin
        set(value) {
            LoginStatus.isLogin = value
        }

    /** Drops the local login: the flags, the stored login mark and the saved session. */
    @JvmStatic
    fun clearUserData(context: Context?) {
        isLoggedIn = false
        LoginFlag.hasLogin = false
        LoginFlag.canCodeLogin = true
        LoginStore.put(LoginStore.isLoginKey, false)
        UserManager.clearSession()
    }

    @JvmStatic
    fun logout(context: Context?) = clearUserData(context)

    @JvmStatic
    fun jumpLogin(context: Context?) = clearUserData(context)

    @JvmStatic
    fun navigateToLogin(context: Context?) = clearUserData(context)
}
