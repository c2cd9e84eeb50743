/*
 * Listens for a view's attach and detach, ignoring both events entirely.
 */
package app.chat.item.myaudio

import android.view.View

class AttachStateNoOp : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
    }
}
