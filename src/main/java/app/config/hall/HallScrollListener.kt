package app.config.hall

import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.privetix.R
import app.common.event.EventMessage
import app.base.AppGlobals
import org.greenrobot.eventbus.EventBus as e_2

/**
 * 大厅滑动监听回调
 *
 */
class HallScrollListener(private val hallViewModel: HallFragment) : RecyclerView.OnScrollListener() {

    /**
     * A downward scroll with dy above 1 switches the hall text to back_to_the_top and marks
     * popularity shown, unless AppGlobals.enableFlag is set.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (PatchProxy.proxy(arrayOf(view, dx, dy), this, changeQuickRedirect, false, 6579, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrolled(view, dx, dy)
        if (dy > 1 && !AppGlobals.enableFlag) {
            HallHomeFragment.setPopularityShown(true)
            e_2.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallViewModel.getString(R.string.back_to_the_top)))
        } else if (view.computeVerticalScrollOffset() <= 0) {
            HallHomeFragment.setPopularityShown(false)
            e_2.getDefault().post(EventMessage("CHANGE_HALL_TEXT", hallViewModel.getString(R.string.tab_hall)))
        }
    }

    /**
     * newState 0 is RecyclerView.SCROLL_STATE_IDLE: idle sets selectedIndex to 0, while dragging
     * or settling sets it to 1.
     */
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        if (PatchProxy.proxy(arrayOf(view, newState), this, changeQuickRedirect, false, 6580, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrollStateChanged(view, newState)
        if (newState == 0) {
            // The value is written only when it differs, so observers are not notified again with
            // the same index.
            if (hallViewModel.getTabViewModel().selectedIndex.value == null || hallViewModel.getTabViewModel().selectedIndex.value != 0) {
                hallViewModel.getTabViewModel().selectedIndex.value = 0
            }
        } else {
            if (hallViewModel.getTabViewModel().selectedIndex.value == null || hallViewModel.getTabViewModel().selectedIndex.value != 1) {
                hallViewModel.getTabViewModel().selectedIndex.value = 1
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
