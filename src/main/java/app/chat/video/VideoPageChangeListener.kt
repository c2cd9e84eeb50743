/*
 * Only onPageSelected is handled; scroll offsets and scroll-state changes fall through to the base
 * callback's empty defaults.
 */
package app.chat.video

import androidx.viewpager2.widget.ViewPager2
import com.garnevio.xiangyue.torvaria.view.chat.view.video.GSVideoListActivity

/**
 * Forwards every selected position on to GSVideoListActivity.onPageChanged.
 */
class VideoPageChangeListener(private val activity: GSVideoListActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        GSVideoListActivity.onPageChanged(activity, position)
    }
}
