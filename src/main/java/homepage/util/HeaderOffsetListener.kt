/*
 * Follows AppBarLayout scrolling on the home activity. It shows the cl_head header once the bar
 * has moved up by more than 50dp and hides it otherwise; during a refresh it leaves the header
 * unchanged past that point. It also passes a scroll-based alpha to the microblog fragment,
 * throttled through activity.lastTime.
 */
package homepage.util

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.homepage.GSHomePageVMActivity
import app.device.DensityUtil
import app.device.ScreenUtil
import kotlin.math.abs

/**
 * 监听 AppBarLayout 的滚动偏移量，根据偏移量控制头部视图显隐并更新透明度
 *
 * @property activity 主页 Activity，用于操作 UI
 */
class HeaderOffsetListener(
    val activity: GSHomePageVMActivity
) : AppBarLayout.OnOffsetChangedListener {

    companion object {
        private const val THRESHOLD_OFFSET_DP = 50f
        private const val BASE_ALPHA = 0.05f
        private const val ALPHA_FACTOR = 0.45f
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // 根据偏移量控制头部视图显隐，低于阈值且未刷新显示，否则隐藏
        val threshold = -DensityUtil.dp2px(activity, THRESHOLD_OFFSET_DP)
        if (verticalOffset < threshold) {
            if (!activity.isRefresh) {
                activity.findViewById<ConstraintLayout>(R.id.cl_head).visibility = View.VISIBLE
            }
        } else {
            activity.findViewById<ConstraintLayout>(R.id.cl_head).visibility = View.INVISIBLE
        }

        // 偏移量与上次记录的值相差超过100像素时才更新透明度
        val offsetDelta = abs(verticalOffset)
        val density = ScreenUtil.getDensity(activity)
        // E.g. lastTime 0 and offset -150 differ by 150, so the alpha updates and lastTime becomes
        // 150; a later -220 differs by 70 and is skipped.
        if (abs(offsetDelta - activity.lastTime) > 100) {
            val fragment = GSHomePageVMActivity.getMicroblogVMFragment(activity)
            // With a null fragment no alpha is set, but lastTime is still updated below.
            fragment?.updateAlpha(BASE_ALPHA + ALPHA_FACTOR * (abs(verticalOffset) / density))
            activity.lastTime = offsetDelta
        }
    }
}
