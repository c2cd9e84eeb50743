/*
 * Shows a coin exchange screen: it loads the user's coin balance and a grid of products that can
 * be exchanged, lets the user pick one, and sends an exchange request. initView links the
 * three-column grid to the shared list and starts the product load, and onResume reloads the
 * balance each time the screen comes back. The current choice is kept twice: as isSelected flags
 * on the list items and in chooseData, which the confirm button checks before requestExchange
 * sends the order. Network calls run on the IO dispatcher inside lifecycleScope, and their results
 * update the views back on the main thread.
 */
package com.garnevio.xiangyue.finance

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.jump.service.ServiceConfig
import com.garnevio.xiangyue.commoncomponent.widget.RmTitleBar
import app.device.ToastUtils
import app.font.FontCache
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.garnevio.xiangyue.finance.adapter.MyIntegralAdapter
import app.finance.FinanceApi
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsItemModel
import com.garnevio.xiangyue.repository.source.api.RqExchangeRequest
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import java.math.RoundingMode
import java.text.DecimalFormat

@Route(path = "/finance/integral")
class MyIntegralActivity : BaseActivity() {
    /**
     * Holds the product last chosen in the grid; it stays null until chooseItem matches a
     * position, and the confirm button reads it to decide whether to submit.
     */
    private var chooseData: IntegralGoodsItemModel? = null

    /**
     * Koin resolves this lazily on first use, so the API object is created only when the first
     * request runs.
     */
    private val financeApi by KoinJavaComponent.inject<FinanceApi>(FinanceApi::class.java)

    private val loadingDialog: ZuoBanLoadingDialog by lazy {
        ZuoBanLoadingDialog(this)
    }

    private lateinit var myIntegralAdapter: MyIntegralAdapter

    /**
     * The adapter receives this same list instance, so it must be changed in place (clear/addAll),
     * not replaced, or the grid would stop showing the data.
     */
    var list: MutableList<IntegralGoodsItemModel> = mutableListOf()

    /**
     * Reading this property inflates the ViewStub; lazy makes sure that happens only once, because
     * a ViewStub can be inflated a single time.
     */
    private val emptyView: View by lazy {
        findViewById<ViewStub>(R.id.view_empty).inflate()
    }

    private val jumpService by KoinJavaComponent.inject<SGJumpService>(SGJumpService::class.java)

    override fun getLayoutId(): Int {
        return R.layout.activity_integral
    }

    /**
     * Keeps exactly one item selected. For position 1 in a three-item list, items 0 and 2 are
     * cleared, item 1 is marked and stored in chooseData. A position outside the list clears every
     * flag, but chooseData keeps its previous value.
     */
    private fun chooseItem(position: Int) {
        list.indices.forEach { index ->
            if (index == position) {
                list[index].isSelected = true
                chooseData = list[index]
            } else {
                list[index].isSelected = false
            }
        }
        myIntegralAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        StatusBarUtil.setStatusBar(window, true, true)

        // Applies the typeface loaded from assets to the balance number only.
        val typeface = FontCache.getInstance().loadDefaultTypeface(assets)
        findViewById<TextView>(R.id.tv_amount_male).typeface = typeface

        //男版
        findViewById<Group>(R.id.group_male).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_exchange_sure).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_exchange).layoutManager = GridLayoutManager(
            this,
            3,
            GridLayoutManager.VERTICAL,
            false
        )
        myIntegralAdapter = MyIntegralAdapter(this, list)
        findViewById<RecyclerView>(R.id.rv_exchange).adapter = myIntegralAdapter
        // The adapter reports the tapped position, and chooseItem turns it into the selection.
        myIntegralAdapter.setListener { chooseItem(it) }

        // Products are loaded once at creation, while the balance is loaded in onResume, so it
        // also refreshes after leaving and returning.
        fetchMaleData()

        RxViews.clicks(findViewById<RmTitleBar>(R.id.titleBar).rightTv)
            .subscribe { onRightTextClick(it) }
        RxViews.clicks(findViewById<TextView>(R.id.tv_exchange_sure))
            .subscribe { onExchangeClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets ARouter fill route-injected fields before initView uses the activity.
        ARouter.getInstance().inject(this)
        initView()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy stops the dialog window from outliving the activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        fetchIntegral()
    }

    private fun fetchIntegral() {
        // The empty handler ignores network exceptions, so a failed balance load leaves the last
        // shown amount unchanged.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = withContext(Dispatchers.IO) { financeApi.getUserIncomes() }
            if (response != null) {
                when {
                    response.dm_error != 0 -> ToastUtils.showToast(response.error_msg ?: "")
                    else -> {
                        response.data?.let {
                            findViewById<TextView>(R.id.tv_amount_male).text = formatIntegral(it.total_num)
                        }
                    }
                }
            }
        }
    }

    private fun fetchMaleData() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val response = withContext(Dispatchers.IO) { financeApi.getCoinExchangeProductList() }
            if (response != null) {
                when {
                    response.dm_error != 0 -> ToastUtils.showToast(response.error_msg ?: "")
                    else -> {
                        // Clears the list first so a reload replaces the items instead of adding
                        // duplicates; if data or goods is null the list stays empty.
                        list.clear()
                        response.data?.goods?.let { goods ->
                            list.addAll(goods)
                            myIntegralAdapter.notifyDataSetChanged()
                        }
                    }
                }

                // The empty view is decided only after a non-null response; any product count of
                // zero, including the error case, shows it.
                if (list.size == 0) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Truncates toward zero to at most two decimals and drops trailing zeros: 12.3456 gives
     * "12.34", 5.0 gives "5", and -1.239 gives "-1.23".
     */
    fun formatIntegral(number: Double): String {
        val df = DecimalFormat("0.###")
        df.roundingMode = RoundingMode.DOWN
        df.maximumFractionDigits = 2
        return df.format(number)
    }

    private fun onRightTextClick(unit: Unit) {
        jumpService.jumpToWebView(this@MyIntegralActivity, ServiceConfig.H5Urls.incomeDetailUrl)
    }

    private fun onExchangeClick(unit: Unit) {
        // 确认兑换
        if (chooseData == null) {
            RmTipsDialog.show(
                activity = this@MyIntegralActivity,
                title = "兑换失败",
                message = "请选择兑换档位~",
                confirmBtn = "知道了",
                confirmListener = { it.dismiss() }
            )
        } else {
            requestExchange()
        }
    }

    private fun requestExchange() {
        // If the request throws, this handler closes the loading dialog so it does not stay on
        // screen.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            loadingDialog.dismiss()
        }) {
            // Captures the selection before any suspension point, so the request is built from a
            // single, consistent item.
            val selectedItem = this@MyIntegralActivity.chooseData ?: return@launch
            loadingDialog.show()
            // The order id is the current time in milliseconds as a string.
            val request = RqExchangeRequest(
                order_id = System.currentTimeMillis().toString(),
                product_id = selectedItem.id,
                coin_num = selectedItem.coin_cost_num
            )
            val response = withContext(Dispatchers.IO) { financeApi.coinExchangeApply(request) }
            if (response != null) {
                when {
                    response.dm_error != 0 -> {
                        loadingDialog.dismiss()
                        RmTipsDialog.show(
                            activity = this@MyIntegralActivity,
                            title = "兑换失败",
                            message = response.error_msg ?: "",
                            confirmBtn = "知道了",
                            confirmListener = { it.dismiss() }
                        )
                    }
                    else -> {
                        loadingDialog.dismiss()
                        // Reloads the balance so the coins spent by the exchange show at once.
                        fetchIntegral()
                        val successMessage = "${this@MyIntegralActivity.chooseData?.coin_exchange_num}金币兑换成功"
                        RmTipsDialog.show(
                            activity = this@MyIntegralActivity,
                            message = successMessage,
                            confirmBtn = "知道了",
                            confirmListener = { it.dismiss() }
                        )
                    }
                }
            }
        }
    }
}
