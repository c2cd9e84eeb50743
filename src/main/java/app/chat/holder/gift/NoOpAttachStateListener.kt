/*
 * An attach-state listener that ignores both callbacks; MyGiftViewHolder uses it as its default.
 */
package app.chat.holder.gift

import android.view.View

internal class NoOpAttachStateListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {}

    override fun onViewDetachedFromWindow(v: View?) {}
}
