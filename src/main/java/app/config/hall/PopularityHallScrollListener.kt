/*
 * Mirrors the popularity hall list's scrolling into two places: a "CHANGE_HALL_TEXT" EventBus
 * post, switched between back-to-top and tab text through a shared flag in HallHomeFragment, and
 * host.hallViewModel.scrollState.
 */
package app.config.hall

import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.privetix.R
import app.common.event.EventMessage
import d.app.core.base.utils.AppContext
import org.greenrobot.eventbus.EventBus

class PopularityHallScrollListener(private val host: PopularityHallFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dy above 1 means a downward move; the flag makes only the first such callback post, e.g.
        // dy=5 twice posts once.
        if (dy > 1 && !HallHomeFragment.getIsScrolledToTop()) {
            HallHomeFragment.setScrolledToTop(true)
            EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", AppContext.getString(R.string.back_to_the_top)))
        } else if (recyclerView.computeVerticalScrollOffset() <= 0) {
            // Reached whenever the first test fails; at offset 0 this posts on every callback,
            // with no flag check.
            HallHomeFragment.setScrolledToTop(false)
            EventBus.getDefault().post(EventMessage("CHANGE_HALL_TEXT", AppContext.getString(R.string.tab_hall)))
        }
    }

    // Scroll state is 0 while the list is idle and 1 while it moves
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Dragging and settling both map to 1.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (host.hallViewModel.scrollState.a() != 0) {
                    host.hallViewModel.scrollState.a(0)
                }
            }
            else -> {
                if (host.hallViewModel.scrollState.a() != 1) {
                    host.hallViewModel.scrollState.a(1)
                }
            }
        }
    }
}
