/*
 * Reports the outcome of binding WeChat for a user known at construction. Success publishes a
 * WXLogin to wxLoginRequest with code 0, that captured user info and an empty message. Failure
 * only logs the message and leaves the view model unchanged.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import com.garnevio.xiangyue.repository.source.api.WXLogin
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.log.Logger
import wechat.callback.WechatBindCallback

class WXBindCallback(
        private val viewModel: GSLoginVMViewModel,
        private val userInfo: UserInfo
) : WechatBindCallback {

    override fun onError(code: Int, msg: String?) {
        if (PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, 6544, arrayOf<Class<*>>(Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        // msg may be null and is passed to the logger as is; the code is not logged.
        Logger.error("微信绑定失败", msg)
    }

    override fun onSuccess() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6543, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // This is the same success shape, code 0 with an empty message, that WXLoginCallback posts
        // for an account that is already bound.
        viewModel.wxLoginRequest.value = WXLogin(0, userInfo, "")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
