/*
 * Passes the user SDK's UserListCallback result to the login view model. Success publishes the
 * GSUserInfo in gsUserInfoResult. Failure turns on FeatureFlags.insetEnabled and then publishes an
 * error Resource built from the ErrorInfo code and message.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.net.result.Resource
import app.device.FeatureFlags
import net.gardanex.ErrorInfo
import user.sdk.model.callback.UserListCallback

class GSUserInfoCallback(private val viewModel: GSLoginVMViewModel) : UserListCallback<UserInfo> {

    override fun onSuccess(userInfo: UserInfo) {
        if (PatchProxy.proxy(arrayOf(userInfo), this, changeQuickRedirect, false, 6525, arrayOf(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        viewModel.gsUserInfoResult.value = userInfo
    }

    override fun onFailure(error: ErrorInfo) {
        if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 6526, arrayOf<Class<*>>(ErrorInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // The flag is set before errorResult is written, so it is already true when anything
        // reacting to the error runs.
        FeatureFlags.insetEnabled = true
        viewModel.errorResult.value = Resource.errorWithCode(error.errorCode, error.errorMessage, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
