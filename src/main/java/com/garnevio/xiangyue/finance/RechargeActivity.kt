/*
 * Runs a coin recharge screen: it loads the balance, recharge tiers, pay manners, a scrolling
 * history tip and a banner, then turns the chosen tier and manner into an order and hands it to a
 * payment SDK. A confirm click passes through beforePay (an optional verification code dialog) and
 * checkFaceCert (optional face auth, which resumes through the "face_cert_result" event and the
 * needDealFaceCert flag) before clickPay picks one of four order builders by manner. Results
 * arrive through payCallback, through EventBus events handled in handleEvent, or by polling
 * checkPayResult with retries. On success the balance is redrawn, "RECHARGE_LIMIT" is posted and
 * the screen closes. The first back press is spent on a reward offer, and EventBus is registered
 * in onCreate and released in onDestroy.
 */
package com.garnevio.xiangyue.finance

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import app.ui.dialog.VerificationCodeDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.route.UriRouter
import com.garnevio.xiangyue.commoncomponent.service.SGConfig
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import com.jakewharton.rxbinding3.view.clicks
import app.finance.adapter.PayTypeAdapter
import app.finance.adapter.SpacingItemDecoration
import com.garnevio.xiangyue.finance.model.PayTypeEntity
import com.garnevio.xiangyue.finance.view.GiveAwayCoinDialog
import app.finance.recharge.RechargeRewardDialog
import app.pay.order.callback.PayCallback
import app.constants.RechargeCallback
import app.pay.order.callback.PayManager
import com.garnevio.xiangyue.repository.source.api.BannerItem
import com.garnevio.xiangyue.repository.source.api.BannerResult
import app.finance.FinanceApi
import com.garnevio.xiangyue.repository.source.api.GSMatchingApi
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.GetOrderExtra
import com.garnevio.xiangyue.repository.source.api.GetOrderSceneInfo
import com.garnevio.xiangyue.repository.source.api.GiftCoinExplainModel
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.RechargeItemModel
import com.garnevio.xiangyue.repository.source.api.RechargeRewardData
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.SimulationAnswerRequset
import com.garnevio.xiangyue.repository.source.api.WechatMiniOrderModel
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.base.CustomClickableSpan
import app.device.PrefStore
import app.device.StringUtils
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.storage.CollectionUtils
import app.font.FontCache
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import com.scwang.smart.refresh.layout.util.SmartUtil as c_2
import kotlinx.android.synthetic.main.activity_finance_recharge.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable as la
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent.inject
import app.log.Logger2
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

@Route(path = "/finance/recharge")
class RechargeActivity : BaseActivity() {
    /**
     * Internal rather than private, so code in the same module can reach it; every recharge,
     * order, history, banner, pay-detail and reward request in this class goes through it.
     */
    internal val financeApi: FinanceApi by inject(FinanceApi::class.java)
    private val matchingApi: GSMatchingApi by inject(GSMatchingApi::class.java)
    private val userApi: GSUserApi by inject(GSUserApi::class.java)

    private val loadingDialog by lazy { ZuoBanLoadingDialog(this) }
    /**
     * Coin and gift-coin counts, written by fetchData and showPaySuccess and only used to fill
     * tvAmount and tvGiveAway.
     */
    private var balance = 0
    private var balanceGiveAway = 0
    /**
     * Set true by fetchData when wx_pay is "mini"; clickPay reads it to send the "weixin" manner
     * down the mini-program path instead of the plain order request.
     */
    private var openWechatMini: Boolean = false
    private val jumpService: SGJumpService by inject(SGJumpService::class.java)
    /**
     * May still be null when the gift dialog is opened before fetchData has returned.
     */
    private var giftCoinExplain: GiftCoinExplainModel? = null
    private var giftDialog: GiveAwayCoinDialog? = null

    //用来记录是微信还是 微信小程序 标识，返回前台窗口时使用
    private var useMini = false
    /**
     * fetchData is launched in initView before this is assigned, but its coroutine only touches
     * the adapter after withContext(Dispatchers.IO) resumes on the main thread, by which time
     * initView has finished.
     */
    private lateinit var payTypeAdapter: PayTypeAdapter
    /**
     * Assigned in observe(), which onCreate calls after initView; every pay path passes it on, so
     * no payment may start before observe() has run.
     */
    internal lateinit var payCallback: PayCallback

    //标识从哪进来的充值界面
    @Autowired(name = "key_recharge_from")
    @JvmField
    var from: Int = 0

    //用户id (一般是id值)
    @Autowired(name = "key_peer_id")
    @JvmField
    var peer_uid: Long = 0

    //面部认证返回后是否继续支付
    private var needDealFaceCert = false

    //通话消息id
    @Autowired(name = "key_call_message_id")
    @JvmField
    var callMessageId = ""

    /**
     * Passed unchanged into the scene info of every order this screen builds.
     */
    @Autowired(name = "key_task_id")
    @JvmField
    var taskId = ""

    //微信小程序配置id(用于  微信支付功能)
    private var wx_mini_id = ""

    /**
     * Built once on the first back press and then reused, so it keeps the reward data it was first
     * given.
     */
    private var rechargeRewardDialog: RechargeRewardDialog? = null

    /**
     * Cleared on the first back press, so only the second press reaches super.onBackPressed().
     */
    private var isShowRechargeRewardDialog = true

    //充值档位选择 数据Model  ,用于标识选中了哪个档位和 数据
    private var selectedRechargeLevel: RechargeItemModel? = null

    //设置是否禁止 信息修改
    private val isProhibitEditInformation: Boolean =
        PrefStore.getCommon().getValue(PrefStore.PrefKeys.isProhibitEditInformation, false)


    //拼接充值协议
    private fun agreementText(): CharSequence {
        // Plain lead-in text; only the bracketed title appended after it is clickable.
        val builder = SpannableStringBuilder("充值即代表同意")
        val span2 = SpannableString("《充值协议》")
        val custom = CustomClickableSpan()
        custom.textColor = resources.getColor(R.color.color_ff4b65)
        custom.withUnderLine = true
        custom.clickAction = {
            jumpService.jumpToWebView(
                this,
                SGConfig.H5.RM_H5_RECHARGE_POLICY
            )
        }
        // The span covers the whole title string, from 0 to its length, so every character of it
        // opens the policy page.
        span2.setSpan(custom, 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(span2)
        return builder
    }

    //支付前逻辑 检查 验证码设置项，再检查面部认证
    private fun beforePay() {
        // With the verification switch on, checkFaceCert runs only from the dialog's callback, so
        // a dismissed dialog stops the payment there.
        if (PrefStore.getCommon().getValue(PrefStore.PrefKeys.openSysMessage, false)) {
            VerificationCodeDialog.show(this, "为了您的资金安全，请输入验证码") {
                checkFaceCert()
            }
        } else {
            checkFaceCert()
        }
    }

    //面部认证检查
    private fun checkFaceCert() {
        // When face auth is on, clickPay is not called here; the callback only arms
        // needDealFaceCert, and the later "face_cert_result" event in handleEvent is what resumes
        // the payment.
        val hasOpenCert = PrefStore.getCommon().getValue(PrefStore.PrefKeys.hasOpenFacecert, false)
        if (hasOpenCert) {
            jumpService.jumpToRealPersonAuth(this, 2) {
                needDealFaceCert = true
            }
        } else {
            clickPay()
        }
    }

    //支付逻辑
    private fun clickPay() {
        // Snapshot of the selected tier; it is null until the tier container reports a selection.
        val model = selectedRechargeLevel

        //这里判空，是防止后台接口没有传递数据，所以没有生成 充值档次，导致 数据异常，无法正常支付
        if (model == null) {
            ToastUtils.show("请选择充值档位")
            return
        }

        //获取档位的ID
        val itemId = model.chargeId
        // Only "weixin", "alipay" and "yinshang" lead to an order; any other manner, including no
        // selection, ends in the error toast.
        if (payTypeAdapter.getSelectedManner() == "weixin") {
            if (openWechatMini) {
                Logger2.info("充值方式选择", "微信小程序")
                fetchWechatMiniOrderInfo(
                    itemId,
                    peer_uid,
                    from,
                    callMessageId,
                    "weixin_mini"
                )
                // Marks that the app left for a mini program, so onResume reloads the data when
                // the user comes back.
                useMini = true
            } else {
                Logger2.info("充值方式选择", "微信")
                fetchWechatOrderInfo(
                    itemId,
                    peer_uid,
                    from,
                    callMessageId,
                    "weixin"
                )
            }
        } else if (payTypeAdapter.getSelectedManner() == "alipay") {
            Logger2.info("充值方式选择", "支付宝")
            fetchAlipayOrderInfo(
                itemId,
                peer_uid,
                from,
                callMessageId,
                "alipay"
            )
        } else if (payTypeAdapter.getSelectedManner() == "yinshang") {
            Logger2.info("充值方式选择", "银商 支付宝小程序")
            fetchYinshangOrderInfo(
                itemId,
                peer_uid,
                from,
                callMessageId,
                "yinshang"
            )
        } else {
            ToastUtils.showLong("支付异常，请稍后重试")
        }
    }

    //请求后台获取数据  金币档位，充值方式等
    private fun fetchData() {
        // 获取充值信息和余额
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The request runs on the IO dispatcher; the rest of the block resumes on the main
            // thread to touch the views.
            val response = withContext(Dispatchers.IO) {
                financeApi.getRechargeInfo()
            }
            response?.run {
                // Reset on every reply, so onResume reloads only once after each mini-program
                // payment.
                useMini = false
                // A non-zero dm_error is treated as a failed request and only its message is
                // shown.
                if (dm_error != 0) {
                    ToastUtils.show(error_msg ?: "")
                } else {
                    data?.run {
                        //这里是查询余额，并显示
                        balance = coin_num
                        //获取 是否可以使用微信小程序
                        if (!StringUtils.isEmpty(wx_pay) && wx_pay == "mini")
                            // Only ever switched on here; a later reply without "mini" does not
                            // switch it back off.
                            openWechatMini = true
                        //获取 微信支付需要的小程序ID
                        this@RechargeActivity.wx_mini_id = wx_mini_id ?: ""
                        //获取 赠送币的情况
                        balanceGiveAway = gift_coin_num

                        //这里是赋值充值金额，和赠送的金币数量
                        tvAmount.text = "$balance"
                        tvGiveAway.text = "$balanceGiveAway"
                        //获取 赠送币的 说明
                        giftCoinExplain = gift_coin_explain
                        //获取 选择哪个充值档位
                        val list = rechargeList?.toList()
                        // Marks the first tier as selected before the list is handed over, as a
                        // fallback when no default position is given.
                        if (list != null && !CollectionUtils.isNullOrEmpty(list)) {
                            list[0].isSelected = true
                        }
                        rechargeItemContainer.setData(list)
                        //设置 默认选择第几个档位，
                        val defaultPosition = default_position ?: 0
                        // default_position counts from 1: a value of 3 selects index 2, while 0 or
                        // null leaves the first tier selected.
                        if (defaultPosition > 0) {
                            //第一个是零，所以要减去1
                            rechargeItemContainer.setOnChooseItem(defaultPosition - 1)
                        }
                        //获取 支付提示文案
                        if (!StringUtils.isEmpty(desc)) {
                            // The tip line is shown only when desc is non-empty and is hidden
                            // otherwise.
                            tvPayTip.visibility = View.VISIBLE
                            tvPayTip.text = desc
                        } else {
                            tvPayTip.visibility = View.GONE
                        }
                        //获取 支付方式
                        val setting = manner_settings
                        // Each manner is flagged as selected when it equals default_manner, e.g.
                        // manners ["weixin","alipay"] with default "alipay" give (weixin,false)
                        // and (alipay,true).
                        val lists = mutableListOf<PayTypeEntity>()
                        setting.manners.forEach {
                            lists.add(PayTypeEntity(it, it == setting.default_manner))
                        }
                        // Clearing first makes a reload, from onResume or a failed "yinshang"
                        // payment, replace the manners instead of appending duplicates.
                        payTypeAdapter.clearData()
                        payTypeAdapter.addData(lists)
                    }
                }
            }

        }

        // 获取充值成功后的跑马灯信息
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            // Second, independent request for the scrolling text; it may finish before or after
            // the recharge info.
            val response = withContext(Dispatchers.IO) { financeApi.getRechargeHistory() }
            response?.run {

                if (dm_error != 0) {
                    ToastUtils.show(error_msg ?: "")
                } else {
                    data?.run {
                        // Entries are joined with two trailing spaces each, e.g. ["a","b"] becomes
                        // "a  b  ", so the marquee has a gap before it repeats.
                        val builder = StringBuilder()
                        val tips = list
                        // An empty or null list leaves the tip views in whatever visibility the
                        // layout gives them.
                        if (!tips.isNullOrEmpty()) {
                            for (str in tips) {
                                builder.append(str).append("  ")
                            }
                            tv_video_tip.text = "$builder"
                            tv_video_tip.startScroll()
                            tip_bg.visibility = View.VISIBLE
                            tv_video_tip.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    private fun getBanner() {
        // Errors are swallowed, so a failed banner request leaves the banner as the layout
        // declares it.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val response = withContext(Dispatchers.IO) { financeApi.getBanner() }
            dealBannerData(response.data)
        }
    }

    /**
     * Sends the current uid, the constant 2 and peer_uid to the matching API; it is called only
     * from the "yinshang" order flow, and only when from is 7.
     */
    fun simulationAnswer() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val simulationAnswerRequset = SimulationAnswerRequset(
                UserManager.getCurrentUser().uid,
                2,
                peer_uid
            )
            val response = matchingApi.replyPairingNotPay(simulationAnswerRequset)

            response?.run {
                if (dm_error != 0) {
                    ToastUtils.show(error_msg)
                }

            }

        }
    }

    /**
     * Delivered on the main thread, so every branch may touch views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(data: GSEventBusBean) {
        if (data.tag == "wx_mini_pay") {
            // The order id is taken as the text after the first "=", e.g. "x=123" polls order
            // "123" up to 10 times, 500 ms apart; text without "=" is ignored.
            if (data.extraString.contains("=")) {
                val params = data.extraString.split("=")
                checkPayResultDelay(params[1], 10, 500)
            }
        } else if (data.tag == "face_cert_result") {
            // Only resumes a payment that this screen sent to face auth, so a stray event does not
            // start a payment.
            if (needDealFaceCert) {
                needDealFaceCert = false
                clickPay()
            }
        } else if (data.tag == "yinshang_result") {
            // "0000" is taken as success and runs the same steps as showPaySuccess, except that
            // the balance is not redrawn.
            if (data.extraString == "0000") {
                EventBus.getDefault().post(GSEventBusBean("RECHARGE_LIMIT", ""))
                ToastUtils.show(R.string.finance_recharge_success)
                removeFromStack()
                finish()
            } else {
                // Any other code reloads the screen data; codes not listed below show no toast.
                fetchData()
                when (data.extraString) {
                    "1000" -> ToastUtils.show("用户取消")
                    "1001" -> ToastUtils.show("系统错误")
                    "1002" -> ToastUtils.show("网络错误")
                    "1003" -> ToastUtils.show("支付宝未安装")
                    "2001" -> ToastUtils.show("订单处理中")
                    "2002" -> ToastUtils.show("系统错误")
                    "2003" -> ToastUtils.show("支付失败")
                    "9999" -> ToastUtils.show("系统错误")
                }
            }
        }
    }

    /**
     * First press: with a tier selected, it asks for a reward offer, which either shows the dialog
     * or finishes the screen; with no tier selected it does nothing. Either way, the next press
     * goes back normally.
     */
    override fun onBackPressed() {
        if (!isShowRechargeRewardDialog) {
            super.onBackPressed()
            return
        }
        selectedRechargeLevel?.run {
            rechargeRewardInfo(chargeId)
        }
        isShowRechargeRewardDialog = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarLightMode(window, true)
        // Injection must come before the log line and initView, so that from, peer_uid,
        // callMessageId and taskId hold the launch values.
        ARouter.getInstance().inject(this)
        // Registered before initView starts any request, so events posted while data is loading
        // are not missed.
        EventBus.getDefault().register(this)
        Logger2.info("jumpToRechargePage", "onCreate from:$from,peer_uid:$peer_uid,callMessageId:$callMessageId,taskId:$taskId")
        initView()
        observe()
    }

    override fun onDestroy() {
        // The synthetic view can already be null during teardown, hence the check before stopping
        // the marquee.
        if (tv_video_tip != null) {
            tv_video_tip.stopScroll()
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        giftDialog?.dismiss()
        // Unregistered before super.onDestroy(), so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //当使用 微信小程序时，从小程序返回时要刷新数据
        if (useMini) {
            fetchData()
        }
    }

    override fun getLayoutId() = R.layout.activity_finance_recharge

    private fun initView() {
        //充值档位选择 监听
        rechargeItemContainer.setOnItemSelectedListener { it ->
            selectedRechargeLevel = it
            if (selectedRechargeLevel?.coupon != null && selectedRechargeLevel?.coupon?.id != 0L) {
                // At most two decimals with trailing zeros dropped: 30.0 shows "30", 12.5 shows
                // "12.5" and 9.999 rounds to "10".
                val df = DecimalFormat("0.###")
                df.maximumFractionDigits = 2
                tvDoRecharge.text = "\u00A5${df.format(selectedRechargeLevel?.coupon?.money)}元 | 确认充值"
            } else {
                tvDoRecharge.text = "确认充值"
            }
        }
        //显示协议文本
        tvAgreement.text = agreementText()
        //加载后台数据
        fetchData()
        // Runs alongside fetchData; neither request waits for the other.
        getBanner()
        //加载 支付方式
        val gridLayoutManager = GridLayoutManager(this, 2)
        rvPayType.layoutManager = gridLayoutManager
        // Adds 5 dp of spacing between the two pay-manner columns.
        rvPayType.addItemDecoration(SpacingItemDecoration(c_2.dp2px(5f), 0))
        payTypeAdapter = PayTypeAdapter(this)
        rvPayType.adapter = payTypeAdapter
        //设置 数字的 字体
        val font = FontCache.getInstance().loadDefaultTypeface(assets)
        tvAmount.typeface = font
        tvGiveAway.typeface = font

        //确认充值按钮 监听
        tvDoRecharge.clicks().subscribe {
            if (isProhibitEditInformation) {
                ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
            } else {
                beforePay()
            }
        }

        //客服中心
        tvPayKefu.clicks().subscribe {
            jumpService.jumpToWebView(this, SGConfig.H5.RM_H5_CUSTOMER_SERVICE)
        }
        //帮助与反馈 按钮监听
        titleBar.rightTv.clicks().subscribe {
            jumpService.jumpToWebView(this, SGConfig.H5.RM_H5_HELP_FEEDBACK)
        }

        // Each tap builds a new dialog, and giftDialog keeps only the latest one, which is the one
        // onDestroy dismisses.
        tvGiveAwayTitle.clicks().subscribe {
            giftDialog = GiveAwayCoinDialog(this, giftCoinExplain)
            giftDialog?.show()
        }

        ivGiveAwayTitle.clicks().subscribe {
            giftDialog = GiveAwayCoinDialog(this, giftCoinExplain)
            giftDialog?.show()
        }
    }

    private fun observe() {
        // RechargeCallback holds this activity and is passed as the result callback to every
        // PayManager call.
        payCallback = RechargeCallback(this)

    }

    private fun fetchYinshangOrderInfo(
            levelId: Long,
            peer_uid: Long,
            from: Int,
            callMessageId: String,
            manner: String
    ) {
        // On an exception the loading dialog is dismissed; on a normal reply it is dismissed
        // inside the response block.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> loadingDialog.dismiss() }) {
            loadingDialog.show()
            // For from 2 or 3 the call message id goes into the fourth field of the scene info
            // instead of the third; the other order builders do the same swap.
            var extra: GetOrderExtra = if (from == 2
                    || from == 3) {
                GetOrderExtra(
                    GetOrderSceneInfo(
                        from,
                        peer_uid,
                        "",
                        callMessageId,
                        taskId
                    )
                )
            } else {
                GetOrderExtra(
                    GetOrderSceneInfo(
                        from,
                        peer_uid,
                        callMessageId,
                        "",
                        taskId
                    )
                )
            }
            val params = RqGetOrderParams(levelId, manner, extra)
            val response = withContext(Dispatchers.IO) {
                financeApi.getYinshangOrderDetail(params)
            }
            response?.run {
                // Activity stack cleanup runs on every non-null reply, before dm_error is checked,
                // so it happens whether or not the order succeeded.
                ActivityStackManager.getInstance().finishStrategyActivities()
                if (ActivityStackManager.getInstance().finishGetOrderMaleActivity() && from == 7) {
                    simulationAnswer()
                }
                if (dm_error != 0) {
                    Logger2.info("银商充值error", error_msg)
                    ToastUtils.showLong(error_msg)
                } else {
                    Logger2.info("银商充值", data?.orderId.toString())

                    // Hands the order detail to the UnifyPay plugin; this screen handles the
                    // outcome when it arrives as a "yinshang_result" event in handleEvent.
                    payAliPayMiniPro(data?.detail.toString())
                }

                loadingDialog.dismiss()
            }
        }
    }


    private fun fetchWechatOrderInfo(
            levelId: Long,
            peer_uid: Long,
            from: Int,
            callMessageId: String,
            manner: String
    ) {
        // Unlike the "yinshang" path, no loading dialog is shown here; errors only produce a
        // toast.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.showLong("支付异常，请稍后重试") }) {
            val extra = if (from != 2 && from != 3) {
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, callMessageId, "", taskId))
            } else {
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, "", callMessageId, taskId))
            }
            val params = RqGetOrderParams(levelId, manner, extra)
            val response = withContext(Dispatchers.IO) {
                financeApi.getWechatOrderInfo(params)
            }
            response?.run {
                if (dm_error != 0) {
                    ToastUtils.showLong(error_msg)
                } else {
                    data?.let {
                        // PayManager takes over from here, and its result reaches this screen
                        // through payCallback.
                        PayManager.getInstance().payWechat(it, payCallback)
                    }
                }
            }
        }
    }

    private fun fetchWechatMiniOrderInfo(
            levelId: Long,
            peer_uid: Long,
            from: Int,
            callMessageId: String,
            manner: String
    ) {
        // No network request happens here: the order is built on the device from the selected
        // tier, and the !! operators rely on clickPay having already checked it for null.
        val wechatOrderModel: WechatMiniOrderModel
        if (from != 2 && from != 3) {
            // The label is the coin count plus the 金币 suffix, e.g. goldNum 600 gives "600金币".
            val amount = "${selectedRechargeLevel!!.goldNum}金币"
            val money = selectedRechargeLevel!!.money
            wechatOrderModel = WechatMiniOrderModel(
                levelId,
                amount,
                money,
                manner,
                from,
                "",
                wx_mini_id,
                callMessageId,
                taskId,
                peer_uid
            )
        } else {
            val amount = "${selectedRechargeLevel!!.goldNum}金币"
            val money = selectedRechargeLevel!!.money
            wechatOrderModel = WechatMiniOrderModel(
                levelId,
                amount,
                money,
                manner,
                from,
                callMessageId,
                wx_mini_id,
                "",
                taskId,
                peer_uid
            )
        }
        // wx_mini_id comes from the last fetchData reply and is empty if none was returned.
        PayManager.getInstance().payWechatMini(wechatOrderModel, payCallback)
    }

    private fun fetchAlipayOrderInfo(
            levelId: Long,
            peer_uid: Long,
            from: Int,
            callMessageId: String,
            manner: String
    ) {
        // Same scene-info swap and error handling as the plain "weixin" path, but the Alipay call
        // also needs this activity.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastUtils.showLong("支付异常，请稍后重试") }) {
            val extra = if (from != 2 && from != 3) {
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, callMessageId, "", taskId))
            } else {
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, "", callMessageId, taskId))
            }
            val params = RqGetOrderParams(levelId, manner, extra)
            val response = withContext(Dispatchers.IO) {
                financeApi.getAlipayOrderInfo(params)
            }
            response?.run {
                if (dm_error != 0) {
                    ToastUtils.showLong(error_msg)
                } else {
                    data?.let {
                        PayManager.getInstance().payAlipay(this@RechargeActivity, it, payCallback)
                    }
                }
            }
        }
    }

    //银商 支付宝小程序支付
    private fun payAliPayMiniPro(appPayRequest: String) {
        val request = UnifyPayRequest()
        // The channel code is passed to the plugin as it stands.
        request.payChannel = "04"
        request.payData = appPayRequest
        UnifyPayPlugin.getInstance(this).sendPayRequest(request)
    }

    /**
     * Makes one query; a non-zero dm_error or null data counts as not yet paid and uses up one
     * retry.
     */
    private fun checkPayResult(orderId: String, retryCount: Int) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = withContext(Dispatchers.IO) { financeApi.getPayDetail(orderId) }
            val payResult = response?.data
            if (response?.dm_error == 0 && payResult != null) {
                showPaySuccess(payResult)
            } else {
                // Trace with retryCount 10: the query fails, retryQuery(9) waits 500 ms and
                // queries again, and so on until retryQuery(0), so 10 queries run before "支付失败" is
                // shown.
                retryQuery(retryCount - 1, orderId)
            }
        }
    }

    private fun checkPayResultDelay(orderId: String, retryCount: Int, delay: Long) {
        // The loading dialog is shown only while the activity is alive; it stays up across the
        // retries and is dismissed on success or when retries run out.
        if (!isDestroyed) {
            loadingDialog.show()
        }
        // The timer fires off the main thread; checkPayResult then launches on lifecycleScope,
        // which moves the work back to the main thread.
        la.timer(delay, TimeUnit.MILLISECONDS).subscribe {
            checkPayResult(orderId, retryCount)
        }
    }

    //剩余次数大于0时延迟再查，否则提示支付失败
    internal fun retryQuery(remainCount: Int, orderId: String) {
        if (remainCount > 0) {
            checkPayResultDelay(orderId, remainCount, 500)
        } else {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            ToastUtils.show("支付失败")
        }
    }

    //充值奖励弹框
    private fun rechargeRewardInfo(chargeId: Long) {
        // Any failure, or a reply without data, closes the screen, so the first back press ends
        // either in this dialog or in finish().
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> finish() }) {

            val response = withContext(Dispatchers.IO) { financeApi.rechargeReward(chargeId) }
            response?.run {
                if (data == null) {
                    finish()
                } else {

                    showRechargeRewardDialog(data!!)
                }
            }
        }
    }

    private fun dealBannerData(result: BannerResult?) {
        // A null result or list becomes an empty list, which hides the banner.
        val bannerList = (result?.list as MutableList<BannerItem>?) ?: mutableListOf()
        if (bannerList.isEmpty()) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            banner.setRadius(5)
            banner.setItemType(4)
            banner.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            // The click handler captures this list, so positions refer to this reply even after a
            // later reload.
            banner.setOnBannerItemClickListener { position, _ ->
                if (!bannerList[position].jump_url.isNullOrBlank()) {
                    UriRouter.route(this, Uri.parse(bannerList[position].jump_url))
                }
            }
            val list = bannerList.map { it.banner_url }
            when {
                // A single image is static with no indicator; otherwise an is_scroll of 1 allows
                // manual swiping only, and any other value enables autoplay.
                list.size == 1 -> {
                    banner.setAutoPlay(false)
                    banner.setNoScroll(true)
                    banner.setShowIndicator(false)
                }
                result?.is_scroll != 1            -> {
                    banner.setAutoPlay(true)
                    banner.setNoScroll(false)
                    banner.setShowIndicator(true)
                }
                else                                 -> {
                    banner.setAutoPlay(false)
                    banner.setNoScroll(false)
                    banner.setShowIndicator(true)
                }
            }
            banner.setBannerData(list, null)
        }
    }

    private fun showRechargeRewardDialog(rechargeRewardData: RechargeRewardData) {

        // The dialog is created with the first reward data only; its confirm action restarts the
        // full pre-pay checks through beforePay.
        if (rechargeRewardDialog == null) {
            rechargeRewardDialog = RechargeRewardDialog(this, rechargeRewardData) { beforePay() }
        }
        // Avoids calling show() again on a dialog that is already visible.
        if(rechargeRewardDialog?.isShowing != true) {
            rechargeRewardDialog?.show()
        }
    }

    private fun showPaySuccess(payResult: PayResultEntity?) {
        // A null result skips the balance update, but the success event, toast and close still
        // run.
        payResult?.run {
            balance = balance_detail.coin_num
            balanceGiveAway = balance_detail.gift_coin_num
            tvAmount.text = "$balance"
            tvGiveAway.text = "$balanceGiveAway"
        }
        EventBus.getDefault().post(GSEventBusBean("RECHARGE_LIMIT", ""))
        loadingDialog.dismiss()
        Logger2.info("微信", "支付成功取消dialog")
        ToastUtils.show(R.string.finance_recharge_success)
        // Leaves the custom activity stack before finishing, so the stack no longer lists this
        // screen.
        removeFromStack()
        finish()
    }

    private fun changeManner(isWechat: Boolean) {}

    companion object {
        // What the pay callback (app.constants.RechargeCallback) reaches the screen by.
        @JvmStatic
        fun peekLoadingDialog(activity: RechargeActivity) = activity.loadingDialog

        /**
         * Lets outside code run the private success steps on a given activity.
         */
        @JvmStatic
        fun showPaySuccessStatic(activity: RechargeActivity, payResult: PayResultEntity?) = activity.showPaySuccess(payResult)

        /**
         * Lets outside code reload the recharge info and history, e.g. after a failed payment.
         */
        @JvmStatic
        fun invokeFetchData(activity: RechargeActivity) = activity.fetchData()
    }
}
