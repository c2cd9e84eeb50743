/*
 * Closes a GetGoldCoinDialog when an animator it is attached to finishes, by calling dismiss on
 * the dialog passed to the constructor. Each callback first asks PatchProxy about the call, using
 * the companion's shared changeQuickRedirect. If the proxy reports the call as supported, the
 * callback returns without running its own body.
 */
package app.ui.dialog

import android.animation.Animator

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 动画结束弹框关闭
 */
class DismissOnAnimationEnd(val dialog: GetGoldCoinDialog) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8755, arrayOf(Animator::class.java), Void::class.java).isSupported) {
            return
        }
        TODO("Not yet implemented")
    }

    /**
     * The end event is the one this listener acts on, so the dialog stays visible until the whole
     * animation has run.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8756, arrayOf(Animator::class.java), Void::class.java).isSupported) {
            return
        }
        dialog.dismiss()
    }

    override fun onAnimationCancel(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8757, arrayOf(Animator::class.java), Void::class.java).isSupported) {
            return
        }
        TODO("Not yet implemented")
    }

    override fun onAnimationStart(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8758, arrayOf(Animator::class.java), Void::class.java).isSupported) {
            return
        }
        TODO("Not yet implemented")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
