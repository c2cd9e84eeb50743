/*
 * Links the logout-cancel dialog to the login screen. Confirming logs in with the user info
 * captured at construction, and cancelling calls logoutFrom on the same activity.
 */
package d.G.a.login.presenter

import app.ui.dialog.LogoutCancelDialog
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMActivity

class LoginCallback(private val activity: GSLoginVMActivity,private val userInfo: UserInfo) : LogoutCancelDialog.LogoutListener {
    override fun onConfirm() {
        GSLoginVMActivity.loginWithUserInfo(activity,userInfo)
    }

    override fun onCancel() {
        GSLoginVMActivity.logoutFrom(activity)
    }
}
