/*
 * Adapts a QuickLoginListener, imported here as ResultCallback, to the login view model. onSuccess
 * publishes the possibly null GSUserInfo into gsUserInfo, and onError publishes an error Resource
 * from the given code and message. Unlike the SDK callbacks, it writes gsUserInfo rather than
 * gsUserInfoResult and leaves FeatureFlags untouched.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.net.result.Resource
import app.fenronia.callback.QuickLoginListener as ResultCallback

class GSUserInfoResultCallback(private val viewModel: GSLoginVMViewModel) : ResultCallback<UserInfo> {

    override fun onSuccess(bean: UserInfo?) {
        if (PatchProxy.proxy(arrayOf(bean), this, changeQuickRedirect, false, 6533, arrayOf(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // A null bean is published as is, so observers of gsUserInfo must accept null.
        viewModel.gsUserInfo.value = bean
    }

    override fun onError(code: Int, msg: String?) {
        if (PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, 6534, arrayOf<Class<*>>(Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        viewModel.errorResult.value = Resource.errorWithCode(code, msg, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
