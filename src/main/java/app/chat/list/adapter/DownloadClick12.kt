/*
 * Passes a clicked download's content URL to the chat adapter's download listener, unless
 * PatchProxy reports that a Robust patch has already handled the call.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DownloadClick12(private val adapter: ImChatAdapter) : (String) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(contentUrl: String) {
        if (PatchProxy.proxy(arrayOf(contentUrl), this, changeQuickRedirect, false, 1874, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // The listener is read again on every click, and if none is set the click is simply
        // dropped.
        adapter.getOnDownloadClickListener()?.invoke(contentUrl)
    }
}
