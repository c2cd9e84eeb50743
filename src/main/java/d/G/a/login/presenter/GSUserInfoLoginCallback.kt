/*
 * Adapts the user SDK's BindPhoneCallback to the login view model, the same way GSUserInfoCallback
 * does. The bound GSUserInfo goes to gsUserInfoResult. A failure turns on
 * FeatureFlags.insetEnabled and publishes an error Resource with the ErrorInfo code and message.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.net.result.Resource
import app.device.FeatureFlags
import net.gardanex.ErrorInfo
import user.sdk.model.callback.BindPhoneCallback

class GSUserInfoLoginCallback(private val viewModel: GSLoginVMViewModel) : BindPhoneCallback<UserInfo> {

    override fun onSuccess(userInfo: UserInfo) {
        if (PatchProxy.proxy(arrayOf(userInfo), this, changeQuickRedirect, false, 6535, arrayOf(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // This writes the same gsUserInfoResult field as GSUserInfoCallback, so the value alone
        // doesn't show which SDK call produced it.
        viewModel.gsUserInfoResult.value = userInfo
    }

    override fun onFailure(error: ErrorInfo) {
        if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 6536, arrayOf<Class<*>>(ErrorInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // The flag goes on first, so it is already true by the time errorResult changes.
        FeatureFlags.insetEnabled = true
        viewModel.errorResult.value = Resource.errorWithCode(error.errorCode, error.errorMessage, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
