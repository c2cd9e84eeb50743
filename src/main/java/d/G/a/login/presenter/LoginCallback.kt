package d.G.a.login.presenter

import app.ui.dialog.LogoutCancelDialog
import app.client.core.common.user.model.UserInfo
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity

/**
 * Confirm logs in with the held userInfo; cancel logs out instead.
 */
class LoginCallback(private val activity: GSLoginVMActivity,private val userInfo: UserInfo) : LogoutCancelDialog.LogoutListener {
    override fun onConfirm() {
        GSLoginVMActivity.loginWithUserInfo(activity,userInfo)
    }

    override fun onCancel() {
        GSLoginVMActivity.logoutFrom(activity)
    }
}
