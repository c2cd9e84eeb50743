/*
 * Forwards each ChatText it receives to the owning fragment's onChatTextReceived, after giving
 * PatchProxy the first chance to handle the call.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.ChatText

class ChatTextHandler(private val fragment: ImChatFragment) : (ChatText) -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun invoke(text: ChatText): Unit {
        // The argument array and the class array line up one to one, so PatchProxy sees the text
        // together with its declared type.
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf<Any>(text), this, changeQuickRedirect, false, 1251, arrayOf(
                ChatText::class.java), Void::class.java)
        if (robustPatchedValue.isSupported) return
        fragment.onChatTextReceived(text)
    }
}
