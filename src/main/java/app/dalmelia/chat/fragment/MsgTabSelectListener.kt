package app.dalmelia.chat.fragment

import com.flyco.tablayout.SlidingTabLayout
import com.garnevio.xiangyue.imbizcomponent.R

import d.q.a.a.b_2

class MsgTabSelectListener(private val msgFragment: MsgHomeFragment) : b_2 {
    override fun a(i: Int) {
        if (i == 2) {
            msgFragment.view?.findViewById<SlidingTabLayout>(R.id.tab_msg_top)!!
                .e(i)
        }
    }

    override fun b(i: Int) {
        if (i == 2) {
            msgFragment.view?.findViewById<SlidingTabLayout>(R.id.tab_msg_top)!!
                .e(i)
        }
    }

}
