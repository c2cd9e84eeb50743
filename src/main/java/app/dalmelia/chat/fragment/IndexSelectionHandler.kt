/*
 * Passes a selected index straight to the fragment's onSelectionChanged; no range check is made
 * here.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class IndexSelectionHandler(private val fragment: ImChatFragment) : (Int) -> Unit {



    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun invoke(index: Int): Unit {
        val robustPatchedValue = PatchProxy.proxy(
            arrayOf<Any>(index), this, changeQuickRedirect, false, 1411, arrayOf(
                Int::class.javaObjectType), Void::class.java)
        if (robustPatchedValue.isSupported) return
        fragment.onSelectionChanged(index)
    }
}
