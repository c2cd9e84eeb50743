/*
 * Tab listener for the message home top tabs: selecting or reselecting the tab at index 2 hides
 * its message badge, which matches what the page-change listener does when the pager lands on page
 * 2.
 */
package app.dalmelia.chat.fragment

import com.flyco.tablayout.SlidingTabLayout
import com.garnevio.xiangyue.imbizcomponent.R

import com.flyco.tablayout.listener.OnTabSelectListener

class MsgTabSelectListener(private val msgFragment: MsgHomeFragment) : OnTabSelectListener {
    override fun onTabSelect(i: Int) {
        if (i == 2) {
            msgFragment.view?.findViewById<SlidingTabLayout>(R.id.tab_msg_top)!!
                .hideMsg(i)
        }
    }

    override fun onTabReselect(i: Int) {
        if (i == 2) {
            msgFragment.view?.findViewById<SlidingTabLayout>(R.id.tab_msg_top)!!
                .hideMsg(i)
        }
    }

}
