/*
 * Keeps the hall tab text and the tab view model's selected index in step with the hall list's
 * scrolling. onScrolled flips HallHomeFragment's popularity-shown flag and posts a matching
 * CHANGE_HALL_TEXT event on EventBus. onScrollStateChanged sets selectedIndex to 0 when the list
 * is idle and to 1 while it moves.
 */
package app.config.hall

import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.privetix.R
import app.common.event.EventMessage
import app.base.AppGlobals
import org.greenrobot.eventbus.EventBus

/**
 * 大厅滑动监听回调
 *
 */
class HallScrollListener(private val hallFragment: HallFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (PatchProxy.proxy(arrayOf(view, dx, dy), this, changeQuickRedirect, false, 6579, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrolled(view, dx, dy)
        // A downward move of more than 1 pixel, with AppGlobals.enableFlag off, switches to
        // back_to_the_top. For example, dy 5 posts it, while dy 1 falls through to the offset
        // check.
        if (dy > 1 && !AppGlobals.enableFlag) {
            HallHomeFragment.setPopularityShown(true)
            EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallFragment.getString(R.string.back_to_the_top)))
        } else if (view.computeVerticalScrollOffset() <= 0) {
            HallHomeFragment.setPopularityShown(false)
            EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallFragment.getString(R.string.tab_hall)))
        }
    }

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        if (PatchProxy.proxy(arrayOf(view, newState), this, changeQuickRedirect, false, 6580, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrollStateChanged(view, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The index is assigned only when it is null or different, so repeated state changes
            // within one phase don't re-set the same value.
            if (hallFragment.getTabViewModel().selectedIndex.value == null || hallFragment.getTabViewModel().selectedIndex.value != 0) {
                hallFragment.getTabViewModel().selectedIndex.value = 0
            }
        } else {
            // Dragging and settling both count as moving, so either state sets index 1.
            if (hallFragment.getTabViewModel().selectedIndex.value == null || hallFragment.getTabViewModel().selectedIndex.value != 1) {
                hallFragment.getTabViewModel().selectedIndex.value = 1
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
