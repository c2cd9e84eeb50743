/*
 * Keeps the back-to-top button and the moments label in step with scrolling: scrolling down shows
 * the button and the back-to-top text, and reaching the top hides it again.
 */
package app.blog.picadapter

import androidx.recyclerview.widget.RecyclerView
import app.base.AppGlobals
import app.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

class MomentScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled (view: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(view, dx, dy)
        // Only downward movement of more than 1 pixel counts, and AppGlobals.disableFlag
        // suppresses it.
        if (dy > 1 && !AppGlobals.disableFlag) {
            MicroblogHomeFragment.setBackToTopVisible(true)
            EventBus.getDefault().post(EventMessage("CHANGE_MOMENTS_TEXT","回到顶部"))
        } else if (view.computeVerticalScrollOffset() <= 0) {
            MicroblogHomeFragment.setBackToTopVisible(false)
            EventBus.getDefault().post(EventMessage("CHANGE_MOMENTS_TEXT","动态"))
        }
    }
}
