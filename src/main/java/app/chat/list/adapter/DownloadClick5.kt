/*
 * Hands a download click's content URL to the chat adapter's download listener, unless a Robust
 * patch takes over the call through PatchProxy.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DownloadClick5(private val adapter: ImChatAdapter) : (String) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(contentUrl: String) {
        if (PatchProxy.proxy(arrayOf(contentUrl), this, changeQuickRedirect, false, 1867, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // The listener is looked up on each call, and when none is set nothing happens.
        adapter.getOnDownloadClickListener()?.invoke(contentUrl)
    }
}
