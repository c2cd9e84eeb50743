/*
 * Relays a resend request, made of message content and a local id, to the chat adapter's resend
 * listener unless PatchProxy lets a Robust patch take over.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Resend4(private val adapter: ImChatAdapter) : (String, Long) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(content: String, localId: Long) {
        // localId is boxed, and its class is given as the boxed Long, because PatchProxy receives
        // its arguments as an object array.
        if (PatchProxy.proxy(arrayOf(content, java.lang.Long.valueOf(localId)), this, changeQuickRedirect, false, 1866, arrayOf<Class<*>>(String::class.java, Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        adapter.getOnResendListener()?.invoke(content, localId)
    }
}
