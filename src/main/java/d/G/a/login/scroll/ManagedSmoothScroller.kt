/*
 * RecyclerView smooth scroller that takes its speed and direction from a ScollLinearLayoutManager.
 * The speed per pixel is that manager's scroll speed divided by screen density, and the direction
 * vector for a target position is delegated to the manager.
 */
package d.G.a.login.scroll

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.garnevio.xiangyue.gslogincomponent.manager.ScollLinearLayoutManager

/**
 * 平滑滚动器
 */
class ManagedSmoothScroller(val layoutManager: ScollLinearLayoutManager, context: Context) : LinearSmoothScroller(context) {


    /**
     * 更改平滑滚动的速度
     * @param displayMetrics 分辨率
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // LinearSmoothScroller reads this value as milliseconds per pixel, so a larger speed value
        // scrolls more slowly. For example, 0.5 on a density 2.0 screen gives 0.25 ms per pixel,
        // so 1000 px takes about 250 ms.
        return ScollLinearLayoutManager.getScrollSpeed(layoutManager) / displayMetrics.density
    }

    /**
     * 滚动方向
     * @param targetPosition 目标位置
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // The manager's vector, or its null, is returned unchanged.
        return layoutManager.computeScrollVectorForPosition(targetPosition)
    }

}
