/*
 * Forwards a download click's content URL to the chat adapter's download listener, unless
 * PatchProxy reports that a Robust patch handled the call first.
 */
package app.chat.list.adapter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DownloadClick15(private val adapter: ImChatAdapter) : (String) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(contentUrl: String) {
        if (PatchProxy.proxy(arrayOf(contentUrl), this, changeQuickRedirect, false, 1877, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // The listener is fetched at click time, and a missing listener means the URL goes
        // nowhere.
        adapter.getOnDownloadClickListener()?.invoke(contentUrl)
    }
}
