/*
 * Supplies an attach-state listener whose two callbacks do nothing. It serves as the default for
 * MyImgHolder.attachStateChangeListener, so adding and removing always have a real instance.
 */
package app.chat.holder.image

import android.view.View
import com.meituan.robust.ChangeQuickRedirect

class NoopAttachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
