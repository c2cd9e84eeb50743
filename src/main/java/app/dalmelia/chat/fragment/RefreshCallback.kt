/*
 * No-argument callback that tells the fragment to reload its gift wall, unless the patch proxy
 * check handles the call first.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/** ImChatFragment 内的匿名回调类。 */
internal class RefreshCallback(
    private val fragment: ImChatFragment
) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1275, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // All loading and state changes happen inside loadGiftWall.
        fragment.loadGiftWall()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
