/*
 * Shows an account balance screen with one or two tab pages chosen by the launch type, and
 * refreshes the balance from the wallet service whenever the screen resumes. ARouter fills the
 * route fields in onCreate before initView reads them. The inner pager adapter reads tab titles
 * and fragments by position from two parallel lists. The balance first shows the passed money
 * string, and fetchIntegral later overwrites it with a formatted point count.
 */
package com.garnevio.xiangyue.finance

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.device.PrefStore
import app.device.ToastUtils
import app.font.FontCache
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.jump.service.ServiceConfig
import app.finance.fragment.CrystalFragment
import app.finance.fragment.ExchangeDiamondFragment
import app.finance.FinanceApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_crystal_account.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 水晶账户
 */
@Route(path = "/finance/crystalAccount")
class MyCrystalAccountActivity : BaseActivity() {

    /**
     * 0:积分账户
     * 1:推广账户
     */
    @JvmField
    @Autowired(name = "type")
    var type = 0

    /**
     * Index of the tab selected on open, applied after the adapter is attached.
     */
    @JvmField
    @Autowired(name = "pageType")
    var pageType = 0

    @JvmField
    @Autowired(name = "isForInvite")
    var isForInvite = false

    @JvmField
    @Autowired(name = "money")
    var money = ""

    private var mAdapter: MyPagerAdapter? = null

    /**
     * Parallel to mFragments: entry i is the title of page i, so both lists must grow together.
     */
    private var mTitles: ArrayList<String> = ArrayList()

    private val mFragments: ArrayList<Fragment> = ArrayList()

    private val financeApi: FinanceApi by inject(FinanceApi::class.java)

    private val loadingDialog by lazy { ZuoBanLoadingDialog(this) }

    private val jumpService: SGJumpService by inject(SGJumpService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(window, true)
        // Must run before initView, which reads type, pageType and money.
        ARouter.getInstance().inject(this)
        initView()
    }

    override fun onDestroy() {
        // Reading the lazy property creates the dialog if it was never used, and only a showing
        // dialog is dismissed.
        if (loadingDialog.isShowing)
            loadingDialog.dismiss()
        super.onDestroy()
    }


    override fun getLayoutId() = R.layout.activity_crystal_account

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance also refreshes after returning from the withdraw
        // web page.
        fetchIntegral()
    }

    private fun initView() {
        // Type 0 gets one or two tabs depending on the stored exchange switch, and type 1 gets one
        // tab with the strip hidden. Any other value leaves both lists empty and the pager with
        // zero pages.
        if (type == 0) {
            titleBar.setTitle("积分账户")
            mTitles.add("积分提现")
            mFragments.add(CrystalFragment.newInstance(false))
            if (PrefStore.getCommon().get(PrefStore.PrefKeys.exchangeSwitch, false)) {
                mTitles.add("兑换金币")
                mFragments.add(ExchangeDiamondFragment())
            }

        } else if (type == 1) {
            mTitles.add("积分提现")
            titleBar.setTitle("推广账户")
            tab_crystal_account.visibility = View.GONE
            mFragments.add(CrystalFragment.newInstance(true))
        }
        val typeface = FontCache.getInstance().loadDefaultTypeface(assets)
        tv_crystal_account_balance.typeface = typeface
        tv_crystal_account_balance.text = money

        // The adapter is attached after both lists are filled because it reports their size as the
        // page count.
        mAdapter = MyPagerAdapter(supportFragmentManager)
        vp_crystal_account?.adapter = mAdapter
        tab_crystal_account?.setViewPager(vp_crystal_account)
        tab_crystal_account?.currentTab = pageType
        mAdapter?.notifyDataSetChanged()

        titleBar.rightTv.clicks().subscribe {
            jumpService.jumpToWebView(this, ServiceConfig.H5Urls.withdrawUrl)
        }
    }


    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    /**
     * DOWN rounding with at most two fraction digits truncates, and the optional # digits drop
     * trailing zeros: 12.3456 gives "12.34", 7.999 gives "7.99" and 5.0 gives "5".
     */
    fun formatIntegral(number: Double): String{
        val decimalFormat = DecimalFormat("0.###")
        decimalFormat.roundingMode = RoundingMode.DOWN
        decimalFormat.maximumFractionDigits = 2
        return decimalFormat.format(number)
    }
    fun fetchIntegral() {
        // The lifecycle scope cancels the request with the activity, and the call runs on the IO
        // dispatcher while its result is handled on the main thread.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val data = withContext(Dispatchers.IO) {
                financeApi.getUserWalletInfo()
            }
            // A nonzero dm_error shows the server message, or empty text if it is null. On
            // success, a null data leaves the balance unchanged.
            if (data.dm_error != 0) {
                ToastUtils.show(data.error_msg.orEmpty())
            } else {
                data.data?.let {
                    tv_crystal_account_balance.text = formatIntegral(it.point_info.num)
                }
            }
        }
    }
}
