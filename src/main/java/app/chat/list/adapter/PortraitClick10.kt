/*
 * Hands a tapped portrait's UserInfo to the chat adapter's portrait listener, after PatchProxy has
 * had the chance to let a Robust patch replace the call.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.im.core.api.model.UserInfo

class PortraitClick10(private val adapter: ImChatAdapter) : (UserInfo) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(userModel: UserInfo) {
        if (PatchProxy.proxy(arrayOf(userModel), this, changeQuickRedirect, false, 1872, arrayOf<Class<*>>(UserInfo::class.java), Void::class.java).isSupported) {
            return
        }
        // The listener is read at tap time, and if none is set the tap does nothing.
        adapter.getPortraitClickListener()?.invoke(userModel)
    }
}
