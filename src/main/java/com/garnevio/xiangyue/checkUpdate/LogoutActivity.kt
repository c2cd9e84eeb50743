/*
 * Screen reached by the ARouter path /setting/logout that hosts the account-deletion steps in one
 * container. It starts on the tip fragment, and changeToReason swaps in the reason fragment. The
 * uid extra is filled in by ARouter injection during initActivity.
 */
package com.garnevio.xiangyue.checkUpdate

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.account.logout.LogoutReasonFragment
import app.account.logout.LogoutTipFragment
import com.garnevio.xiangyue.checkUpdate.viewmodel.LogoutViewModel
import com.garnevio.xiangyue.checkupdate.R
import app.rx.view.RxViews
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity

@Route(path = "/setting/logout")
class LogoutActivity : BaseMvvmActivity<LogoutViewModel>() {

    override fun subscribe() {
        // onBackPressed pops a pushed reason fragment first, so from the reason step back returns
        // to the tip step, not out of the screen.
        RxViews.clicks(findViewById<View>(R.id.include_title).findViewById<View>(R.id.include_iv_back)).subscribe {
            onBackPressed()
        }
    }

    override fun initActivity() {
        // Must run before uid is read, or uid keeps its default of 0.
        ARouter.getInstance().inject(this)
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.include_tv_title).text = "注销账号"

        var fragment = LogoutTipFragment()
        // The first fragment is not added to the back stack, so back from here closes the
        // activity.
        supportFragmentManager.beginTransaction().replace(R.id.container_logout, fragment).commit()
    }

    override fun createViewModel(): Class<LogoutViewModel> {
        return LogoutViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_logout
    }


    /**
     * Slides the reason fragment in from the right and adds it to the back stack, so back returns
     * to the tip fragment.
     */
    fun changeToReason() {
        var fragment = LogoutReasonFragment()
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
                .replace(R.id.container_logout, fragment).addToBackStack(null)
                .commit()
    }

    /**
     * 用户标识
     */
    @JvmField
    @Autowired(name = "uid")
    var uid: Long = 0L

}
