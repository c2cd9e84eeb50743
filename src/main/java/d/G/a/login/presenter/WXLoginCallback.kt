/*
 * Passes the WeChat login outcome to the login view model. An error turns on
 * FeatureFlags.insetEnabled and publishes a WXLogin with the error code, no user and the message.
 * A success is routed by WechatManager's bind state to either loginByUserInfo or wxLoginRequest.
 */
package d.G.a.login.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.gslogincomponent.view.GSLoginVMViewModel
import com.garnevio.xiangyue.repository.source.api.WXLogin
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.device.FeatureFlags
import wechat.callback.WechatLoginCallback
import nvwa.wechat.WechatManager

class WXLoginCallback(private val viewModel: GSLoginVMViewModel) : WechatLoginCallback<UserInfo> {

    override fun onError(code: Int, msg: String) {
        if (PatchProxy.proxy(arrayOf(code, msg), this, changeQuickRedirect, false, 6545, arrayOf<Class<*>>(Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        // insetEnabled is set before wxLoginRequest changes, as in the SDK error callbacks.
        FeatureFlags.insetEnabled = true
        // The user slot is null here, while the success branch fills it from the callback.
        viewModel.wxLoginRequest.value = WXLogin(code, null, msg)
    }

    override fun onSuccess(userInfo: UserInfo?) {
        if (PatchProxy.proxy(arrayOf(userInfo), this, changeQuickRedirect, false, 6546, arrayOf(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // When WechatManager reports no WeChat binding, the login goes through loginByUserInfo
        // instead of wxLoginRequest. userInfo may be null on either path.
        if (!WechatManager.getInstance().isWechatBind) {
            viewModel.loginByUserInfo(userInfo)
        } else {
            // Bound accounts get the same WXLogin(0, user, empty message) that WXBindCallback
            // posts after a bind succeeds.
            viewModel.wxLoginRequest.value = WXLogin(0, userInfo, "")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
