/*
 * Passes the content and local id of a message to resend on to the chat adapter's resend listener,
 * unless a Robust patch intercepts through PatchProxy.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Resend7(private val adapter: ImChatAdapter) : (String, Long) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(content: String, localId: Long) {
        // localId goes in boxed, and its class entry is the boxed Long, so it matches the object
        // array that PatchProxy takes.
        if (PatchProxy.proxy(arrayOf(content, java.lang.Long.valueOf(localId)), this, changeQuickRedirect, false, 1869, arrayOf<Class<*>>(String::class.java, Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        adapter.getOnResendListener()?.invoke(content, localId)
    }
}
