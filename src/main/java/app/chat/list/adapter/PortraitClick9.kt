/*
 * Passes the UserInfo of a tapped portrait to the chat adapter's portrait listener, unless
 * PatchProxy reports that a Robust patch handled the call.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.im.core.api.model.UserInfo

class PortraitClick9(private val adapter: ImChatAdapter) : (UserInfo) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(userModel: UserInfo) {
        if (PatchProxy.proxy(arrayOf(userModel), this, changeQuickRedirect, false, 1871, arrayOf<Class<*>>(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // The listener is fetched on each tap, and when it is unset the tap is ignored.
        adapter.getPortraitClickListener()?.invoke(userModel)
    }
}
