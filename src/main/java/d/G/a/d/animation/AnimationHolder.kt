/*
 * Holds only a patch redirect field and has no animation logic of its own.
 */
package d.G.a.d.animation

import com.meituan.robust.ChangeQuickRedirect

object AnimationHolder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
