/*
 * First step of closing the account: shows the user's UID with the tip and description texts. The
 * pre-selected button tells the host LogoutActivity to move to the reason screen.
 */
package app.account.logout

import app.common.util.AccountHelper
import com.jakewharton.rxbinding3.view.clicks
import app.ui.base.BaseFragment
import com.garnevio.xiangyue.checkUpdate.LogoutActivity
import com.garnevio.xiangyue.checkupdate.R
import kotlinx.android.synthetic.main.user_fragment_logout_tip.*

class LogoutTipFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_logout_tip
    }

    override fun initViews() {
        tv_child_title.text = "UID:${AccountHelper.getInstance().getUid()}"
        tv_content.text = activity?.resources?.getString(R.string.logout_tip)
        // The cast requires LogoutActivity as host; any other host throws ClassCastException on
        // click.
        tv_logout.clicks().subscribe {
            (activity as LogoutActivity).changeToReason()
        }
        // Always selected, unlike the reason screen's button, which needs a chosen reason.
        tv_logout.isSelected = true
        tv_logout_desc.text = activity?.resources?.getString(R.string.logout_desc)
    }

    override fun onResumeHook() {

    }
}
