/*
 * Builds a two-tab pager whose tabs and pages stay in step through a pair of listeners. It then
 * watches the view model's prop count and toast messages and asks it to refresh once the page is
 * set up. The back button calls removeFromStack before finish.
 */
package com.garnevio.xiangyue.torvaria.view.edit.myprop

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import app.device.ToastUtils
import app.prop.exchange.PropExchangeFragment
import app.rmuser.prop.acquired.AcquiredPropFragment
import app.rx.view.RxViews
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import com.google.android.material.tabs.TabLayout
import myprop.viewmodel.MyPropViewModel
import myprop.viewmodel.TabPagerAdapter

/**
 * The my-props page (SGJumpService.jumpToMyProp): how many props can be used, the props the user holds and the
 * shop that exchanges gold for them; both pages share [MyPropViewModel] with it.
 */
@Route(path = "/user/my_prop")
class MyPropActivity : BaseActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes together with it.
     */
    private val viewModel: MyPropViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_prop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxViews.clicks(findViewById<ImageView>(R.id.iv_back)).subscribe {
            removeFromStack()
            finish()
        }
        val tabs = findViewById<TabLayout>(R.id.tab_prop)
        val pager = findViewById<ViewPager>(R.id.vp_prop)
        tabs.addTab(tabs.newTab().setText("我的道具"))
        tabs.addTab(tabs.newTab().setText("道具兑换"))
        // The tabs were added in the same order as the fragments in this array, so each tab index
        // matches its page index.
        pager.adapter = TabPagerAdapter(supportFragmentManager, arrayOf(AcquiredPropFragment(), PropExchangeFragment()))
        // Paging moves the tab indicator, and the next line makes a tab tap move the pager; both
        // are needed to keep the two in step either way.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
        viewModel.propDetail.observe(this) {
            findViewById<TextView>(R.id.tv_prop_num).text = "可用道具：${it.num}"
        }
        viewModel.toast.observe(this) {
            ToastUtils.show(it)
        }
        // Called after the observers are attached, on every creation of the activity.
        viewModel.refresh()
    }
}
