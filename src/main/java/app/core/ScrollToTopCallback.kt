package app.core

import com.garnevio.xiangyue.MainActivity
import app.common.event.EventMessage
import app.tabs.listener.OnTabChangeListener
import org.greenrobot.eventbus.EventBus

/**
 * Tab 回调：切换 Tab，或发布滚动到顶部事件。
 * 精确字段：
 * - `activity`：持有 MainActivity 强引用
 * 依赖：
 * - EventBus：发布滚动到顶部事件
 * - MainActivity.setHallScrolledToTop(activity, true)
 * - MainActivity.setMomentsScrolledToTop(activity, true)
 * - MainActivity.selectTab(activity, position, true)
 * 返回：无
 */
class ScrollToTopCallback(val activity: MainActivity) : OnTabChangeListener {

    override fun onTabReselected(position: Int) {
        MainActivity.selectTab(activity, position, true)
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            EventBus.getDefault().post(EventMessage("HALL_SCROLL_TO_TOP", ""))
            MainActivity.setHallScrolledToTop(activity, true)
        } else if (MainActivity.hasMomentsTab(activity)) {
            when (position) {
                1 -> {
                    EventBus.getDefault().post(EventMessage("MOMENTS_SCROLL_TO_TOP", ""))
                    MainActivity.setMomentsScrolledToTop(activity, true)
                }
                2 -> EventBus.getDefault().post(EventMessage("MSG_SCROLL_TO_TOP", ""))
            }
        } else if (position == 1) {  // 没有动态 Tab 时，位置 1 为消息页
            EventBus.getDefault().post(EventMessage("MSG_SCROLL_TO_TOP", ""))
        }
    }
}
