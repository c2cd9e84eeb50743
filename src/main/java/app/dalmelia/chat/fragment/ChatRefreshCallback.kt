/*
 * A no-argument callback that asks the owning ImChatFragment to refresh its chat list, unless
 * PatchProxy reports a patch handled the call.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChatRefreshCallback(private val fragment: ImChatFragment) : () -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun invoke() {
        val robustPatchedValue = PatchProxy.proxy(
            emptyArray<Any>(), this, changeQuickRedirect, false, 1252, emptyArray<Class<*>>(), Void::class.java)
        // isSupported true means patched code already ran, so refreshChatList is skipped.
        if (robustPatchedValue.isSupported) return
        fragment.refreshChatList()
    }
}
