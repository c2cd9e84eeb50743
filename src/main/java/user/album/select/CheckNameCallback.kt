/*
 * Result callback for the name check: success moves the activity to its main screen whatever user
 * data arrives, and failure toasts the error message.
 */
package user.album.select

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity
import user.sdk.model.ListCallback
import net.gardanex.ErrorInfo

class CheckNameCallback(val activity: CheckNameAndIdActivity) : ListCallback<UserInfo> {

    override fun onSuccess(userData: UserInfo?) {
        activity.jumpToMainActivity()
    }

    override fun onFailure(info: ErrorInfo?) {
        ToastUtils.showToast(info?.errorMessage)
    }
}
