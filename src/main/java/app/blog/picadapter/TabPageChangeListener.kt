/*
 * Posts a CHANGE_MOMENTS_TEXT event on the default EventBus whenever a ViewPager page is selected.
 * The event carries the back-to-top label when the selected page reports that it shows
 * back-to-top, and otherwise the microblog tab label.
 */
package app.blog.picadapter

import androidx.viewpager.widget.ViewPager
import app.common.event.EventMessage
import com.garnevio.xiangyue.torvaria.R
import org.greenrobot.eventbus.EventBus

class TabPageChangeListener(val host: MicroblogHomeFragment): ViewPager.OnPageChangeListener {

    override fun onPageSelected(position: Int) {
        // Because && binds tighter than ||, only page 0 or page 1 with its own flag set gets
        // back-to-top, and any other position gets the tab label.
        if (position == 0 && MicroblogHomeFragment.firstPageShowsBackToTop()
            || position == 1 && MicroblogHomeFragment.secondPageShowsBackToTop()
        ) {

            EventBus.getDefault().post(
                EventMessage(
                    "CHANGE_MOMENTS_TEXT",
                    host.getString(R.string.back_to_the_top)
                ))
        } else {

            EventBus.getDefault().post(
                EventMessage(
                    "CHANGE_MOMENTS_TEXT",
                    host.getString(R.string.tab_microblog)
                ))
        }
    }

    /**
     * The interface requires these scroll callbacks, but they are left empty.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
}
