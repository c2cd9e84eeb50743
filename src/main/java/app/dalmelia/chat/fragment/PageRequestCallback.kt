/*
 * Completion callback for one paged message request from MsgCenterFragment. On both success and
 * failure it tells msgAdapter to finish loading the page held in pageRef, and on success it also
 * removes requestId through IdListEditor.
 */
package app.dalmelia.chat.fragment

import app.common.util.IdListEditor
import app.im.entity.ChatStateStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref
import m.a.x.im.callback.MessageCallback

class PageRequestCallback(private val fragmentMsgCenter: MsgCenterFragment,private val pageRef: Ref.IntRef,private val requestId: Long):
    MessageCallback<ChatStateStore> {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResult(result: ChatStateStore?) {
        val patch = PatchProxy.proxy(arrayOf(result),this,changeQuickRedirect,
            false,1671, arrayOf(ChatStateStore::class.java),
            Void::class.java)
        if (patch.isSupported){
            return
        }

        // pageRef is a shared mutable box, so the page passed is whatever it holds when the
        // callback fires, not when the callback was built.
        fragmentMsgCenter.msgAdapter.finishLoad(pageRef.element)
        IdListEditor.removeId(requestId)
    }

    override fun onFailure(i: Int, s: String?) {
        val patch = PatchProxy.proxy(arrayOf(i,s),this,changeQuickRedirect,false,1672,
            arrayOf(Int::class.javaObjectType,String::class.java),Void::class.java)
        if (patch.isSupported){
            return
        }
        // requestId is not removed on this path, so a failed request stays in IdListEditor.
        fragmentMsgCenter.msgAdapter.finishLoad(pageRef.element)
    }
}
