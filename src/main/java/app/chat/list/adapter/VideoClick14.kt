/*
 * Relays a video click to the chat adapter's video listener unless PatchProxy reports that a
 * Robust patch handled the call.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoClick14(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1876, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // If no video listener is set, the click is ignored.
        adapter.getOnVideoClickListener()?.invoke()
    }
}
