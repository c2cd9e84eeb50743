/*
 * Closes a FinishTaskAnimationDialog once an SVGA animation reports that it has finished, and
 * ignores pause, step and repeat events.
 */
package app.ui.dialog

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGACallback

class FinishTaskAnimationListener(private val dialog: FinishTaskAnimationDialog) : SVGACallback {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    /**
     * Dismissal goes through the patch proxy first, so a supported patch runs in place of dismiss.
     */
    override fun onFinished() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8740, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        dialog.dismiss()
    }

}
