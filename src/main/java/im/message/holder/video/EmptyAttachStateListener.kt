/*
 * A View.OnAttachStateChangeListener that does nothing on either attach or detach.
 */
package im.message.holder.video

import android.view.View

class EmptyAttachStateListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun onViewDetachedFromWindow(v: View?) {

    }
}
