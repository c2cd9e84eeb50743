/*
 * Forwards a video click, which carries no data, to the chat adapter's video listener unless a
 * Robust patch claims it through PatchProxy.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoClick3(private val adapter: ImChatAdapter) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1865, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The listener is read at click time, and nothing runs when it is unset.
        adapter.getOnVideoClickListener()?.invoke()
    }
}
