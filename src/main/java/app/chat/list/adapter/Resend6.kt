/*
 * Forwards a resend request's content and local id to the chat adapter's resend listener, unless
 * PatchProxy reports that a Robust patch handled it.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Resend6(private val adapter: ImChatAdapter) : (String, Long) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(content: String, localId: Long) {
        // The primitive localId must be boxed to fit the object argument array, so its declared
        // class is the boxed Long type.
        if (PatchProxy.proxy(arrayOf(content, java.lang.Long.valueOf(localId)), this, changeQuickRedirect, false, 1868, arrayOf<Class<*>>(String::class.java, Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        adapter.getOnResendListener()?.invoke(content, localId)
    }
}
