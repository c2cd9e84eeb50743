/*
 * Page-change listener for the message home pager that ignores scrolling and, when page 2 becomes
 * selected, hides the message badge on that tab of the top tab layout.
 */
package app.dalmelia.chat.fragment

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.garnevio.xiangyue.imbizcomponent.R

class MsgPageChangeListener(private val msgFragment: MsgHomeFragment): ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (position == 2) {
            msgFragment.view?.findViewById<SlidingTabLayout>(R.id.tab_msg_top)!!
                .hideMsg(position)
        }
    }
}
