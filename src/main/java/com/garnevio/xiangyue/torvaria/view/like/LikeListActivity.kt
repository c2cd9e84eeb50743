/*
 * Shows two fragments in a tabbed ViewPager, opening on the tab chosen by the "pageType" extra. It
 * also asks the server to clear read state when the screen is created and again on every stop.
 * ARouter injection must run before the tab is selected, and mFragments must be filled before the
 * adapter is attached.
 */
package com.garnevio.xiangyue.torvaria.view.like

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.rx.view.RxViews
import app.like.me.LikeMeFragment
import app.like.me.MeLikeFragment
import com.garnevio.xiangyue.repository.source.api.ClearReadStateRequest
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import kotlinx.android.synthetic.main.activity_like_list.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

@Route(path = "/user/like")
class LikeListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_like_list
    }

    /**
     * Defaults to 0, the first tab (MeLikeFragment), when no extra is passed.
     */
    @JvmField
    @Autowired(name = "pageType")
    var currentPosition: Int = 0

    val userApi: GSUserApi by inject(GSUserApi::class.java)

    /**
     * Index-aligned with mFragments: getPageTitle and getItem use the same position.
     */
    private val mTitles =
            arrayOf("我喜欢的", "喜欢我的")

    var mFragments = ArrayList<Fragment>()

    private fun clearReadState() {
        // Failures are ignored
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Sends the request on the IO dispatcher, stamped with the current epoch milliseconds.
            withContext(Dispatchers.IO) {
                userApi.clearReadState(ClearReadStateRequest(System.currentTimeMillis()))
            }.dm_error
        }

    }

    private fun initView() {
        ARouter.getInstance().inject(this)
        mFragments.add(MeLikeFragment())
        mFragments.add(LikeMeFragment())
        val likePagerAdapter =
                LikeListAdapter(supportFragmentManager)
        view_pager_like.setAdapter(likePagerAdapter)
        tabLayout.setViewPager(view_pager_like)
        tabLayout.setCurrentTab(currentPosition, false)
        view_pager_like.setCurrentItem(currentPosition)
        RxViews.clicks(iv_back).subscribe { onBackPressed() }
        clearReadState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Serves the activity's own fragment instances and titles by position.
     */
    private inner class LikeListAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    /**
     * Clears the read state again on each stop, so items seen while the screen was visible count
     * as read.
     */
    override fun onStop() {
        super.onStop()
        clearReadState()
    }
}
