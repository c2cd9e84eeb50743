/*
 * Turns a nullable ChatPic callback into a call on the owning ImChatFragment, passing the
 * picture's url and id to sendChatPic unless PatchProxy reports a patch took the call.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.ChatPic

class ChatPicSender(private val fragment: ImChatFragment) : (ChatPic?) -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun invoke(pic: ChatPic?): Unit {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf<Any?>(pic), this, changeQuickRedirect, false, 1407, arrayOf(
                ChatPic::class.java), Void::class.java)
        if (robustPatchedValue.isSupported) return
        // A null pic still reaches sendChatPic, with both url and id as null.
        fragment.sendChatPic(pic?.url, pic?.id)
    }
}
