package app.ui.dialog

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import d.y.a.c_2

class FinishTaskAnimationListener(private val dialog: FinishTaskAnimationDialog) : c_2 {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onPause() {
    }

    override fun a(frame: Int, percentage: Double) {
    }

    override fun c() {
    }

    /**
     * Of the c_2 callbacks, only b() has an effect: it dismisses the dialog. The others do
     * nothing.
     */
    override fun b() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8740, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        dialog.dismiss()
    }

}
