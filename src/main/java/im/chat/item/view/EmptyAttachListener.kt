/*
 * Supplies an attach-state listener whose two callbacks do nothing; MyMsgHolder starts with one as
 * its attachStateChangeListener.
 */
package im.chat.item.view

import android.view.View

class EmptyAttachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun onViewDetachedFromWindow(v: View?) {

    }
}
