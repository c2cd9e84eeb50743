/*
 * Handles the user-info request on the logout-phone screen by checking login state on success and
 * showing the error message in a toast on failure.
 */
package app.account.logout

import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.device.ToastUtils
import com.garnevio.xiangyue.checkUpdate.GSLogoutPhoneVMActivity
import user.sdk.model.ListCallback
import net.gardanex.ErrorInfo

class LogoutPhoneCallback(private val activity: GSLogoutPhoneVMActivity) : ListCallback<UserInfo> {

        override fun onSuccess(userInfo: UserInfo?) {
        // When the user is logged out, the received userInfo is not applied and only the
        // login-required flag is set.
        if (UserManager.getInstance().isLoggedIn()) {
            activity.updateUserInfo(userInfo)
            activity.setLoginRequired(false)
        } else {
            activity.setLoginRequired(true)
        }
    }

    override fun onFailure(error: ErrorInfo?) {
        ToastUtils.show(error?.errorMessage)
    }

}
