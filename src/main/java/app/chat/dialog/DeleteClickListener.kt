/*
 * Handles the action button of a BottomDelDialog. It runs the dialog's action and then closes the
 * dialog.
 */
package app.chat.dialog

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import ui.listener.DebouncedClickListener

class DeleteClickListener (
        private val dialog: BottomDelDialog
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v),this, changeQuickRedirect,false,3172,arrayOf<Class<*>>(View::class.java),Void::class.java).isSupported)
            return
        // The action runs before dismiss, so it executes while the sheet is still showing; if it
        // throws, dismiss is never reached and the sheet stays open.
        dialog.action.invoke()
        dialog.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
