package app.dalmelia.chat.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseFragment
import com.flyco.tablayout.SlidingTabLayout
import com.garnevio.xiangyue.imbizcomponent.R

/**
 * MainActivity's message tab: its pages under a tab bar (tab_msg_top), the conversation list (MsgCenterFragment)
 * first; selecting the third page clears its tab's dot.
 */
class MsgHomeFragment : BaseFragment() {

    private val titles = arrayOf(R.string.main_tab_message)

    private val pages = listOf<Fragment>(MsgCenterFragment())

    override fun getLayoutId(): Int = R.layout.fragment_msg_home

    override fun initViews() {
        val pager = rootView.findViewById<ViewPager>(R.id.vp_msg_home)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        val tabs = rootView.findViewById<SlidingTabLayout>(R.id.tab_msg_top)
        tabs.setViewPager(pager)
        tabs.setOnTabSelectListener(MsgTabSelectListener(this))
        pager.addOnPageChangeListener(MsgPageChangeListener(this))
    }
}
