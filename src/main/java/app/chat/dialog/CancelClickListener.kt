/*
 * Closes a BottomDelDialog from its cancel button without running the dialog's action. Clicks
 * arrive through onDebouncedClick of DebouncedClickListener rather than a plain onClick.
 */
package app.chat.dialog

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import ui.listener.DebouncedClickListener

class CancelClickListener (
        private val dialog: BottomDelDialog
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v),this, changeQuickRedirect,false,3173,arrayOf<Class<*>>(View::class.java),Void::class.java).isSupported)
            return
        dialog.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
