/*
 * A bottom-anchored recharge dialog: the user picks a recharge level and a pay manner, then it
 * starts the payment and confirms the result. onCreate inflates the layout, and initView builds
 * VideoRechargeViewModel and asks it for data. observe() routes the view model's outputs to
 * handlers, so applyRechargeInfo fills the level list and the pay-manner grid. The confirm button
 * runs onConfirmRecharge, then beforePay (optional verification code and face check), then
 * clickPay, which requests an order for the chosen manner and hands it to PayManager with
 * payCallback. Results arrive through view-model outputs or EventBus events in handleEvent;
 * EventBus registration starts in onCreate and ends in dismiss.
 */
package app.finance.recharge

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.lifecycle.Observer as Q
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.finance.model.PayTypeEntity
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.MannerSetting
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.RechargeItemModel
import com.garnevio.xiangyue.repository.source.api.RechargeRewardData
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import com.garnevio.xiangyue.repository.source.api.WechatMiniOrderModel
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import app.ui.dialog.VerificationCodeDialog
import app.ui.dialog.LoadingDialog
import com.jakewharton.rxbinding3.view.clicks
import app.common.event.EventMessage as GSEventBusBean
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.jump.service.ServiceConfig
import app.finance.adapter.PayTypeAdapter
import app.finance.adapter.SpacingItemDecoration
import app.pay.order.callback.PayCallback
import app.pay.order.callback.PayManager
import app.device.PrefStore
import app.device.PrefStore.PrefKeys
import app.device.StringUtils
import app.device.ToastUtils
import app.device.ext.isNullOrEmpty
import com.scwang.smart.refresh.layout.util.SmartUtil as c
import org.greenrobot.eventbus.EventBus as e
import org.greenrobot.eventbus.Subscribe as n
import org.koin.java.KoinJavaComponent as a
import kotlinx.android.synthetic.main.video_dialog_rechatge.*
import rx.Observable as la
import app.log.Logger2 as b
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Function : 充值dialog
 */
open class ImRechargeDialog(currentActivity: AppCompatActivity) : Dialog(currentActivity) {

    // 对方用户id
    var peer_id: Long = 0

    //来源
    var from = 0

    // 选中的充值档位
    private var selectedRechargeLevel: RechargeItemModel? = null

    /**
     * Gold balance shown in tv_video_icon, set from the fetched info and increased by each
     * successful payment's num.
     */
    private var balance: Int = 0

    /**
     * Resolved lazily through Koin; used for real-person auth and for opening the customer-service
     * page.
     */
    private val jumpService: SGJumpService by a.inject(SGJumpService::class.java)

    /**
     * Set to true only when the fetched info has wx_pay equal to "mini"; it is never set back to
     * false here, and it sends the "weixin" manner to the mini-program order path.
     */
    private var useMini = false


    /**
     * Shown while a yinshang order is requested and while a payment result is polled; hidden on an
     * error message, on final failure or on success.
     */
    internal var loadingDialog: LoadingDialog? = null

    /**
     * Null until initView runs in onCreate, which is why every use goes through a safe call.
     */
    internal var viewModel: VideoRechargeViewModel?=null


    /**
     * Assigned in initView; clickPay reads it, so it must not run before onCreate.
     */
    private lateinit var payTypeAdapter: PayTypeAdapter

    /**
     * Assigned at the end of observe(); every PayManager call passes it, so payments need
     * observe() to have run first.
     */
    private lateinit var payCallback: PayCallback

    /**
     * 是否禁止修改信息
     */
    private val isProhibitEditInformation = PrefStore.getCommon().get(PrefKeys.IS_PROHIBIT_EDIT_INFORMATION, false)

    /**
     * Built on the first reward data and reused after that; it is only shown again if it is not
     * already showing.
     */
    private var rechargeRewardDialog: RechargeRewardDialog? = null

    /**
     * Owner and context for the child dialogs, jumps and observers; it is set in init from the
     * constructor parameter.
     */
    private lateinit var currentActivity:AppCompatActivity
    /**
     * Sent with every order request; in the mini-program order, the argument slot it fills depends
     * on from.
     */
    var callMessageId: String = ""

    /**
     * Raised by the real-person auth callback and cleared in handleEvent, so one face_cert_result
     * event resumes exactly one payment.
     */
    private var needDealFaceCert = false


    // 是否显示充值优惠信息,默认是显示的
    private var isShowRechargeRewardDialog = true


    /**
     * 小程序id
     */
    private var wx_mini_id: String = ""

    /**
     * Window setup runs before setContentView in onCreate; requestFeature must come before content
     * is set, or Android throws.
     */
    init {
        this.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.5f)
            window.setWindowAnimations(R.style.dialog_fade)
            // The attributes are read, changed and written back so the sheet spans the full width
            // with its content's height.
            val attributes = window.attributes
            attributes.apply {
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.attributes = attributes
            this.currentActivity = currentActivity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_dialog_rechatge)
        initView()
        // Registration happens after the views exist; dismiss() undoes it.
        e.getDefault().register(this)
        observe()
    }

    private fun initView() {
        viewModel = VideoRechargeViewModel()
        loadingDialog = LoadingDialog(currentActivity)
        // Selecting a level also relabels the button: with no coupon, or coupon id 0, it is plain;
        // otherwise coupon money formatted with at most two decimals is prefixed, e.g. 12.5 gives
        // "¥12.5元 | 确认充值" and 10.0 gives "¥10元 | 确认充值".
        rechargeItemContainer.setOnItemSelectedListener { item ->
            selectedRechargeLevel = item
            if (selectedRechargeLevel?.coupon == null || selectedRechargeLevel?.coupon?.id == 0L) {
                tvDoRecharge.text = "确认充值"
            } else {
                val formatMoney = DecimalFormat("0.###").apply {
                    this.maximumFractionDigits = 2
                }.run {
                    this.format(selectedRechargeLevel?.coupon?.money)
                }
                tvDoRecharge.text = "¥${formatMoney}元 | 确认充值"
            }
        }
        rvPayType.layoutManager = GridLayoutManager(context, 2)
        // 5 dp of horizontal spacing, converted to pixels, between the two grid columns.
        rvPayType.addItemDecoration(SpacingItemDecoration(c.dp2px(5.0f), 0))
        payTypeAdapter = PayTypeAdapter(currentActivity)
        rvPayType.adapter = payTypeAdapter
        viewModel?.fetchData()
        tvDoRecharge.clicks().subscribe {
            onConfirmRecharge()
        }
        tvPayKefu.clicks().subscribe {
            openCustomerService()
        }
    }

    /**
     * Builds the mini-program order directly, without the view model; clickPay guarantees a
     * selected level. When from is 2 or 3, callMessageId goes in the sixth argument with "" in the
     * eighth; otherwise the two are swapped.
     */
    private fun fetchWechatMiniOrderInfo(
        chargeId: Long,
        peerId: Long,
        from: Int,
        callMessageId: String,
        hotbed: String
    ) {
        val orderModel: WechatMiniOrderModel = if (from == 2 || from == 3) {
            WechatMiniOrderModel(
                chargeId,
                selectedRechargeLevel!!.goldNum.toString() + "金币",
                selectedRechargeLevel!!.money,
                hotbed,
                from,
                callMessageId,
                wx_mini_id,
                "",
                "",
                peerId
            )
        } else {
            WechatMiniOrderModel(
                chargeId,
                selectedRechargeLevel!!.goldNum.toString() + "金币",
                selectedRechargeLevel!!.money,
                hotbed,
                from,
                "",
                wx_mini_id,
                callMessageId,
                "",
                peerId
            )
        }
        // Calls Dialog.dismiss directly, which skips this class's override, so the EventBus
        // registration stays and the later "wx_mini_pay" event can still reach handleEvent.
        super.dismiss()
        PayManager.getInstance().doWxMiniPay(orderModel, payCallback)
    }

    /** The pay checks (verification code, face check) before paying, as the reward offer starts them. */
    fun runFaceCertCheck() = beforePay()

    fun getSelectedRechargeLevel(): RechargeItemModel? {
        return selectedRechargeLevel
    }

    /**
     * Each view-model output goes to one handler; payCallback is created last.
     */
    private fun observe() {
        view_blank_area.setOnClickListener { onBlankAreaClick(it) }
        viewModel?.rechargeReward?.a(currentActivity, Q { data: RechargeRewardData ->
            onRewardData(
                data
            )
        })
        // The message is ignored; any toast message only closes the dialog.
        viewModel?.getToastMessage()?.a(currentActivity, Q { message: String ->
            dismissFromMessage(
                message
            )
        })
        viewModel?.rechargeInfo?.a(currentActivity, Q { info: RspGetRechargeInfoEntity? ->
            applyRechargeInfo(
                info
            )
        })
        viewModel?.getOrderError()?.a(currentActivity, Q<String> { message -> showToast(message) })
        viewModel?.yinshangMessage?.a(currentActivity, Q<String> { message -> onPayErrorMessage(message) })
        viewModel?.wechatOrder?.a(currentActivity, Q { orderContent -> launchWechatPay(orderContent) })
        viewModel?.alipayOrder?.a(currentActivity, Q { orderContent -> launchAlipayPay(orderContent) })
        viewModel?.payResult?.a(currentActivity, Q { entity -> onPayResult(entity) })
        // A null status is dropped; otherwise the pair is (attempts remaining, order id).
        viewModel?.payStatus?.a(currentActivity, Q { data -> data?.let { onPayFailure(it) } })
        payCallback = PayResultCallback(this)
    }

    override fun dismiss() {
        // Every exception is swallowed. The unregister runs first, so it still happens if
        // super.dismiss() throws.
        try {
            e.getDefault().unregister(this)
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread. For "wx_mini_pay" the text after the first "=" is taken as the
     * order id, e.g. "k=v=w" gives "v", and up to 10 checks start 500 ms apart. Text without "="
     * is ignored.
     */
    @n(threadMode = ThreadMode.MAIN)
    fun handleEvent(data: GSEventBusBean) {
        if (data.tag == "wx_mini_pay") {
            if (data.extraString.contains("=")) {
                checkPayResultDelay(data.extraString.split("=")[1], 10, 500L)
            }
        } else if (data.tag == "face_cert_result") {
            // The flag check makes a face result raised from elsewhere start no payment.
            if (needDealFaceCert) {
                needDealFaceCert = false
                clickPay()
            }
        } else if (data.tag == "yinshang_result") {
            // "0000" means success: a RECHARGE_LIMIT event is posted and the dialog closes. Any
            // other code refetches the data; codes not listed below show no toast.
            if ("0000" == data.extraString) {
                e.getDefault().post(GSEventBusBean("RECHARGE_LIMIT", ""))
                dismiss()
                ToastUtils.showToastRes(R.string.finance_recharge_success)
            } else {
                viewModel?.fetchData()
                when (data.extraString) {
                    "9999" -> ToastUtils.showToast("系统错误")
                    "1000" -> ToastUtils.showToast("用户取消")
                    "1001" -> ToastUtils.showToast("系统错误")
                    "1002" -> ToastUtils.showToast("网络错误")
                    "1003" -> ToastUtils.showToast("支付宝未安装")
                    "2001" -> ToastUtils.showToast("订单处理中")
                    "2002" -> ToastUtils.showToast("系统错误")
                    "2003" -> ToastUtils.showToast("支付失败")
                }
            }
        }
    }

    override fun onBackPressed() {
        // 点击物理返回键,显示充值优惠信息
        if (isShowRechargeRewardDialog) {
            // The first back press asks for reward info instead of closing. The flag is cleared
            // even when no level is selected, so the second press always closes.
            selectedRechargeLevel?.chargeId?.let {
                viewModel?.fetchRechargeRewardInfo(it)
            }
            isShowRechargeRewardDialog = false
        } else {
            super.onBackPressed()
        }

    }

    /**
     * With no selected level, it shows a toast and returns. Otherwise it branches on the adapter's
     * selected manner string; unknown manners show an error toast.
     */
    open fun clickPay() {
        val chargeId: Long = selectedRechargeLevel?.chargeId ?: run {
            ToastUtils.showToast("请选择充值档位")
            return
        }
        if (payTypeAdapter.querySelectContent() == "weixin") {
            if (useMini) {
                fetchWechatMiniOrderInfo(chargeId, peer_id, from, callMessageId, "weixin_mini")
            } else {
                viewModel?.fetchWechatOrderInfo(chargeId, peer_id, from, callMessageId)
            }
        } else if (payTypeAdapter.querySelectContent() == "alipay") {
            b.c("充值方式选择", "支付宝")
            viewModel?.fetchAlipayOrderInfo(chargeId, peer_id, from, callMessageId)
        } else if (payTypeAdapter.querySelectContent() == "yinshang") {
            b.c("充值方式选择", "银商 支付宝小程序")
            // The loading dialog is shown only here; onPayErrorMessage hides it.
            loadingDialog?.show()
            viewModel?.fetchYinshangOrderInfo(chargeId, peer_id, from, callMessageId, context!!)
        } else {
            ToastUtils.showErrorToast("支付异常，请稍后重试")
        }
    }

    /**
     * Screens whose activity class name contains "MixVideoChatActivity" pay straight away.
     * Elsewhere the order is: verification code if enabled, then face check, then payment.
     */
    private fun beforePay() {
        val currentActivityName = currentActivity.javaClass.name
        if(currentActivityName.contains("MixVideoChatActivity")){
            //视频通话，不验证人脸
            clickPay()
        }else{
            if (PrefStore.getCommon().get(PrefKeys.HAS_OPEN_VERIFICATION_CODE, false)) {
                //需要先输入验证码
                VerificationCodeDialog.show(currentActivity,"为了您的资金安全，请输入验证码") { checkFaceCert() }
            } else {
                checkFaceCert()
            }
        }
    }

    private fun checkFaceCert() {
        //验证人脸
        if (PrefStore.getCommon().get(PrefKeys.HAS_OPEN_FACECERT, false)) {
            // Payment does not start in this callback; it only sets the flag, and handleEvent
            // calls clickPay when the "face_cert_result" event arrives.
            jumpService.jumpToRealPersonAuth(currentActivity, 2)
                { needDealFaceCert = true }
        } else {
            clickPay()
        }
    }


    private fun dismissFromMessage(message: String){
        dismiss()
    }


    private fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }


    /**
     * 处理点击事件
     */
    private fun onConfirmRecharge() {
        // This flag is read once, when the dialog is constructed.
        if(isProhibitEditInformation){
            ToastUtils.showToast("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
            return
        }
        beforePay()
    }

    /**
     * 充值客服事件回调
     */
    private fun openCustomerService() {
        jumpService.jumpToWebView(currentActivity, ServiceConfig.H5Urls.rechargeCustomerServiceUrl)
    }


    /**
     * Same two-step rule as onBackPressed: the first tap requests reward info, and the next tap
     * calls dismiss().
     */
    private fun onBlankAreaClick(view: View) {
        if(isShowRechargeRewardDialog){
            selectedRechargeLevel?.chargeId?.let {
                viewModel?.fetchRechargeRewardInfo(it)
            }
            isShowRechargeRewardDialog = false
        }else{
            dismiss()
        }
    }


    private fun onRewardData(data: RechargeRewardData){
        showRechargeRewardDialog(data)
    }

    /**
     *  应用
     */
    private fun applyRechargeInfo(info: RspGetRechargeInfoEntity?) {
        // Returns when no info arrived or the views are not bound.
        if (info == null || tv_video_icon == null) {
            return
        }
        balance = info.balance
        if (!StringUtils.isEmpty(info.wx_pay)) {
            if (info.wx_pay == "mini") {
                useMini = true
            }
        }
        wx_mini_id = info.wx_mini_id ?: ""
        tv_video_icon.text = "余额：${balance}金币"
        // toList copies the list but keeps the same items, so marking the first one selected also
        // changes the view model's items.
        val levelList = info.rechargeList?.toList()
        if (levelList != null && !isNullOrEmpty(levelList)) {
            levelList[0].isSelected = true
        }
        rechargeItemContainer.setData(levelList)
        // default_position counts from 1; null or 0 keeps the first level, while 3 selects index
        // 2.
        val defaultPosition = info.default_position ?: 0
        if (defaultPosition > 0) {
            rechargeItemContainer.setOnChooseItem(defaultPosition - 1)
        }
        val settings: MannerSetting? = info.manner_settings
        // One pay-type entry per manner, flagged when it equals default_manner; reset() runs first
        // so a refetch replaces the entries instead of appending.
        settings?.let {
            val data = ArrayList<PayTypeEntity>()
            it.manners.forEach {
                if (it == settings.default_manner) {
                    data.add(PayTypeEntity(it, true))
                } else {
                    data.add(PayTypeEntity(it, false))
                }
            }
            payTypeAdapter.reset()
            payTypeAdapter.addAll(data)
        }
    }

    private fun onPayErrorMessage(message: String) {
        // Empty messages only hide the loading dialog.
        if (message.isNotEmpty()) {
            ToastUtils.showToast(message)
        }
        loadingDialog?.dismiss()
    }

    /**
     * Null orders are ignored.
     */
    private fun launchWechatPay(orderContent: WechatOrderModel?) {
        orderContent?.let { order ->
            PayManager.getInstance().doWxPay(order, payCallback)
        }
    }

    private fun launchAlipayPay(orderContent: AlipayOrderModel?) {
        orderContent?.let { order ->
            PayManager.getInstance().doAlipay(currentActivity, order, payCallback)
        }
    }

    private fun onPayResult(entity: PayResultEntity?) {
        entity?.let { showPaySuccess(it) }

    }

    private fun onPayFailure(data: Pair<Int, String>?) {
        data?.let { retryQuery(it.first, it.second) }
    }

    /**
     * Shows loading, then a one-shot Rx timer fires after delayMs and asks the view model for the
     * result with the attempt count.
     */
    private fun checkPayResultDelay(orderId: String, attemptCount: Int, delayMs: Long) {
        loadingDialog?.show()
        la.timer(delayMs, TimeUnit.MILLISECONDS).subscribe {
            retryPayCheck(orderId, attemptCount, it)
        }
    }

    /**
     * The timer's tick value is unused.
     */
    private fun retryPayCheck(orderId: String, attemptCount: Int, it: Long?) {
        checkPayResult(orderId, attemptCount)
    }


    private fun checkPayResult(orderId: String, attemptCount: Int) {
        viewModel?.checkPayResult(orderId, attemptCount)
    }


    /**
     * While attempts remain, the check repeats after 500 ms; at zero, loading is hidden and a
     * failure toast is shown.
     */
    private fun retryQuery(attemptsRemaining: Int, orderId: String) {
        if (attemptsRemaining > 0) {
            checkPayResultDelay(orderId, attemptsRemaining, 500L)
        } else {
            loadingDialog?.dismiss()

            ToastUtils.showToast("支付失败")
        }
    }

    /**
     * Open for subclasses. It adds entity.num to the shown balance, posts RECHARGE_LIMIT, then
     * hides loading, closes the dialog and shows the success toast; a null entity skips only the
     * balance update.
     */
    open fun showPaySuccess(entity: PayResultEntity?) {
        if (entity != null && tv_video_icon != null) {
           balance += entity.num
            tv_video_icon.text = "余额：${balance}金币"
        }
        e.getDefault().post(GSEventBusBean("RECHARGE_LIMIT", ""))
        loadingDialog?.dismiss()
        dismiss()
        ToastUtils.showToastRes(R.string.finance_recharge_success)
    }

    /**
     * 展示充值优惠信息
     */
    private fun showRechargeRewardDialog(rechargeRewardData: RechargeRewardData) {
        // RechargeRewardDialog gets a CountdownTickListener bound to this dialog.
        if (rechargeRewardDialog == null) {
            rechargeRewardDialog = RechargeRewardDialog(currentActivity, rechargeRewardData, CountdownTickListener(this@ImRechargeDialog))
        }
        rechargeRewardDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }




    companion object {
        val TAG: String = ImRechargeDialog::class.java.simpleName
    }
}
