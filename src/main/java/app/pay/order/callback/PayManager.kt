/*
 * Starts WeChat app payments, WeChat mini-program payments and Alipay payments, then confirms each
 * result by asking the server until the order is paid or the attempts run out. Each app payment
 * and Alipay payment stores its PayCallback in callbackMap under the order id. Later steps use
 * that id to find the callback: the WeChat result in onPayResult, the Alipay result and the
 * polling in checkPayResult. A success result starts checkPayResultDelay, which alternates timers
 * and server queries through checkPayResult and retryQuery. The entry is removed on confirmed
 * payment, cancel, failure or timeout.
 */
package app.pay.order.callback

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.ArrayMap
import app.atom.AtomManager
import d.app.core.base.utils.AppContext
import app.device.MainThreadUtils
import app.device.ToastUtils
import app.event.EventPoster
import app.finance.FinanceApi
import app.log.Logger2
import app.radar.util.toJsonString
import app.common.user.UserManager
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.garnevio.xiangyue.commoncomponent.track.code.PayFailTrack
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.WechatMiniOrderModel
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import rx.schedulers.Schedulers as c_2
import rx.Observable as la
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 支付管理
 */
class PayManager {

    /**
     * Resolved lazily through Koin on first use, so the first status query triggers the lookup.
     */
    private val financeApi: FinanceApi by org.koin.java.KoinJavaComponent.inject(FinanceApi::class.java)

    /**
     * 存贮回调。Key=订单Id，Value=对应的任务
     */
    private val callbackMap: MutableMap<String, PayOrderRequest> = Collections.synchronizedMap(ArrayMap())


    /**
     * 微信支付收到的结果
     *
     * @param resp 支付结果，ExtData 为订单Id
     */
    fun onPayResult(resp: PayResp) {
        // extData carries the order id that doWxPay put into the request, so it matches the key
        // used by addTask.
        val key = resp.extData
        val task = callbackMap[key]
        val errorCode = resp.errCode
        when (errorCode) {
            BaseResp.ErrCode.ERR_OK -> {
                Logger2.info("微信", "onPayResult=$key")
                // Polling starts only if a task is registered; a success for an unknown key is
                // logged and otherwise ignored.
                task?.let {
                    task.getCallbackRef()?.get()?.showPayDialog()
                    checkPayResultDelay(key, DEF_COUNT, DEF_DELAY_TIME)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                task?.getCallbackRef()?.get()?.onPayError(PAY_CANCEL, "取消支付")
                removeTask(key)
            }
            else -> {
                EventPoster.post(PayFailTrack(resp.toJsonString()))
                removeTask(key)
            }
        }
    }

    /**
     * 执行微信支付
     * @param model 订单数据
     * @param payCallback 支付回调
     */
    fun doWxPay(model: WechatOrderModel?, payCallback: PayCallback) {

        if (model == null || !model.isAvailable()) {
            Logger2.info(TAG, "微信数据异常，errorCode--->1 | 数据--->" + Gson().toJson(model))
            payCallback.onPayError(PAY_DATA_EXCEPTION, "数据异常")
            return
        }
        val context = AppContext.getContext()
        val api = createWxApi(context)

        if (api == null) {
            errorLog(PAY_WX_NOT_AVAILABLE, "")
            payCallback.onPayError(PAY_WX_NOT_AVAILABLE, "")
            return
        }
        // The API object can exist without the WeChat app, so installation is checked separately
        // before sending.
        if (!api.isWXAppInstalled) {
            payCallback.onPayError(PAY_WX_NOT_INSTALL, "您还没有安装微信")
            return
        }
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = model.detail?.partnerid
        req.prepayId = model.detail?.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = model.detail?.noncestr
        // timestamp is nullable here, so a missing value becomes the text "null" rather than
        // failing.
        req.timeStamp = model.detail?.timestamp.toString()
        req.sign = model.detail?.sign
        req.extData = model.orderId        //自定义业务标识，用于微信支付结果的分发

        //唤起支付
        api.sendReq(req)
        payCallback.onPayCancel()

        // The callback is registered after sendReq. onPayResult later looks it up by the same
        // order id.
        addTask(model.orderId!!, model.orderId!!, payCallback)
    }


    /**
     * 执行微信小程序支付
     * @param wxOrderModel 订单数据
     */
    fun doWxMiniPay(wxOrderModel: WechatMiniOrderModel?, payCallback: PayCallback) {

        if (wxOrderModel == null || !wxOrderModel.isAvailable()) {
            Logger2.info(TAG, "小程序数据异常，errorCode--->1 | 数据--->" + Gson().toJson(wxOrderModel))
            payCallback.onPayError(PAY_DATA_EXCEPTION, "数据异常")
            return
        }

        val context = AppContext.getContext()
        val api = createWxApi(context)

        if (api == null) {
            errorLog(PAY_WX_NOT_AVAILABLE, "")
            payCallback.onPayError(PAY_WX_NOT_AVAILABLE, "")
            return
        }
        if (!api.isWXAppInstalled) {
            payCallback.onPayError(PAY_WX_NOT_INSTALL, "您还没有安装微信")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = wxOrderModel.wx_mini_id // 填小程序原始id
        // The query string joins the user uid, the order fields and the device smid with "&&".
        // Null fields appear as the text "null".
        req.path = "pages/pay/index?" + "uid=" + UserManager.getUser().uid + "&&manner=" + wxOrderModel.manner + "&&charge_id=" + wxOrderModel.charge_id + "&&from=" + wxOrderModel.from + "&&pre_peer_msgid=" + wxOrderModel.pre_peer_msgid + "&&call_id=" + wxOrderModel.call_id + "&&peer_id=" + wxOrderModel.peer_id + "&&task_id=" + wxOrderModel.task_id + "&&gold=" + wxOrderModel.gold + "&&money=" + wxOrderModel.money + "&&smid=" + AtomManager.getInstance().deviceInfo.smid

        Logger2.info("KK", "传递给小程序的地址:" + req.path)
        // Chooses miniprogramType 1 or 0 from a check on a fixed string.
        if ("xiangyue".contains("Test")) {
            req.miniprogramType = 1 //测试版本
        } else {//线上版本
            req.miniprogramType = 0
        }
        api.sendReq(req)
        // No task is registered for mini-program payments, so neither onPayResult nor polling ever
        // reaches this callback.
        payCallback.onPayCancel()

    }

    /**
     * 执行支付宝支付
     * @param activity
     * @param model 订单数据
     */
    fun doAlipay(activity: Activity, model: AlipayOrderModel?, payCallback: PayCallback) {


        if (model == null) {
            Logger2.info(TAG, "支付宝数据异常，errorCode--->1 | 数据--->" + Gson().toJson(model))
            payCallback.onPayError(PAY_DATA_EXCEPTION, "数据异常")
            return
        }

        // subscribeOn applies to the whole upstream, so the emission, the doOnNext registration
        // and the blocking payV2 call all run on a new thread. Only the subscriber runs on the
        // main thread.
        la.just(model)
                .doOnNext {
                    // A null orderId falls back to "". Every later lookup and removal in this
                    // chain uses the same fallback, so the keys stay consistent.
                    addTask(model.orderId ?: "", model.orderId
                            ?: "", payCallback)
                    payCallback.onPayCancel()
                }
                .subscribeOn(c_2.newThread())
                .map {
                    val alipay = PayTask(activity)
                    // payV2 blocks until the Alipay flow returns. The resulting map is wrapped in
                    // AlipayResult to read its status.
                    val result = AlipayResult(alipay.payV2(model.detail?.uri, true))
                    return@map result
                }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    Logger2.debug("GsPay", "支付宝直结果 " + it)
                    when {
                        //支付成功
                        it.getResultStatus() == "9000" -> checkPayResultDelay(model.orderId ?: "", DEF_COUNT, DEF_DELAY_TIME)
                        //取消支付
                        it.getResultStatus() == "6001" -> {
                            // On cancel, the callback is reached only through the map entry. The
                            // failure branch calls payCallback directly instead.
                            callbackMap[model.orderId ?: ""]
                                    ?.getCallbackRef()
                                    ?.get()
                                    ?.onPayError(PAY_CANCEL, "取消支付")
                            removeTask(model.orderId ?: "")
                        }
                        else -> {
                            // Unlike the cancel branch, failure removes the task first and then
                            // calls payCallback directly. It therefore does not depend on the map
                            // entry.
                            EventPoster.post(PayFailTrack(it.toJsonString()))
                            removeTask(model.orderId ?: "")
                            payCallback.onPayError(PAY_FAILED, "")
                        }
                    }

                }


    }

    /**
     * 核实：支付后重试机制
     * @param key 订单Id，即微信的ExtData
     */
    private fun checkPayResultDelay(key: String, retry: Int, delay: Long) {
        // Observable.timer fires once after delay ms on RxJava's default timer scheduler, so
        // checkPayResult starts off the main thread.
        la.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe { checkPayResult(key, retry) }
    }


    /**
     * 核实，校验支付结果
     */
    private fun checkPayResult(key: String, retry: Int) {
        GlobalScope.launch(OrderQueryExceptionHandler(CoroutineExceptionHandler)) {

            // Each call uses up one attempt before it queries. With DEF_COUNT 10, the first check
            // has 9 left. After the tenth query remainTime is 0, and retryQuery reports a timeout.
            var remainTime = retry - 1

            val result = try {
                withContext(Dispatchers.IO) {
                    financeApi.getPayDetail(key)
                }
            } catch (e: Exception) {
                // A failed request counts as an attempt, as an error reply does.
                retryQuery(remainTime, key)
                return@launch
            }
            // A null response ends polling with no callback and leaves the entry in place.
            result?.let {
                // A non-zero dm_error shows the server message as a toast and counts as a spent
                // attempt.
                if (it.dm_error != 0) {
                    ToastUtils.show(it.error_msg ?: "")
                    retryQuery(remainTime, key)
                } else {
                    it.data?.let { data ->

                        val callbackRef = callbackMap.get(key)?.getCallbackRef()
                        //0 待支付，2 支付成功
                        when (data.getOrderState()) {
                            0 -> {//待支付
                                retryQuery(remainTime, key)
                            }
                            2 -> {//支付成功
                                // The success callback is posted to the main thread. The entry is
                                // then removed right away, so later lookups for this key find
                                // nothing.
                                MainThreadUtils.runOnMainThread { callbackRef?.get()?.onPayResult(data) }
                                removeTask(key)
                            }
                            else -> {//其他状态不处理
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 轮询检查订单支付结果
     */
    private fun retryQuery(remainTime: Int, key: String) {
        // If attempts remain, the next query is scheduled with the same 500 ms delay. Ten pending
        // replies therefore take about 5 s of delays plus request time before the timeout.
        if (remainTime > 0) {
            checkPayResultDelay(key, remainTime, DEF_DELAY_TIME)
        } else {
            // The callback is read before removeTask runs, so the posted timeout notification
            // still has it.
            val callback = callbackMap.get(key)?.getCallbackRef()?.get()
            //通知超时错误
            MainThreadUtils.runOnMainThread {
                callback?.onPayError(PAY_TIME_OUT, "请求超时，请稍后再试")
            }
            removeTask(key)
        }
    }


    /**
     * 创建Api
     */
    private fun createWxApi(context: Context): IWXAPI? {
        // Returns null only when createWXAPI or registerApp throws NameNotFoundException. Other
        // exceptions propagate to the caller.
        var api: IWXAPI? = null
        try {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return api
    }


    /**
     * 增加支付请求
     *
     * @param key 支付结果分发的依据
     * @param id  业务Id
     * @param payCallback 支付回调
     */
    private fun addTask(key: String, id: String, payCallback: PayCallback) {
        // key is both the map key and the request's key. id is used only in the log line.
        callbackMap[key] = PayOrderRequest(key, payCallback)
        operationLog("add callback", id)
    }


    /**
     * 移除任务
     *
     * @param key 与 addTask 时传递的 key 必须一致
     */
    private fun removeTask(key: String) {
        // The key must match the one passed to addTask, including the "" fallback for a missing
        // Alipay order id.
        callbackMap.remove(key)
    }


    private fun errorLog(code: Int, id: String) {
        Logger2.info(TAG, "errorCode--->$code | buzId--->$id")
    }

    private fun operationLog(opt: String, id: String) {
        Logger2.warn(TAG, "operation--->$opt | buzId--->$id")
    }


    // The same payments under the names their other callers use.
    fun payWechat(model: WechatOrderModel?, payCallback: PayCallback) = doWxPay(model, payCallback)
    /**
     * Each of these forwards unchanged to the matching do* method, so their behavior is identical.
     */
    fun payByWechat(model: WechatOrderModel?, payCallback: PayCallback) = doWxPay(model, payCallback)
    fun payWechatMini(model: WechatMiniOrderModel?, payCallback: PayCallback) = doWxMiniPay(model, payCallback)
    fun payAlipay(activity: Activity, model: AlipayOrderModel?, payCallback: PayCallback) = doAlipay(activity, model, payCallback)
    fun payByAlipay(activity: Activity, model: AlipayOrderModel?, payCallback: PayCallback) = doAlipay(activity, model, payCallback)
    fun payWithAlipay(activity: Activity, model: AlipayOrderModel?, payCallback: PayCallback) = doAlipay(activity, model, payCallback)

    /**
     * The instance is created once, when InstanceHelper is first accessed by getInstance().
     */
    private object InstanceHelper {
        val payManager: PayManager = PayManager()
    }

    companion object {
        fun getInstance(): PayManager {
            return PayManager.InstanceHelper.payManager
        }

        /**
         * Returns the same object as getInstance().
         */
        fun instance(): PayManager = getInstance()

        const val TAG = "GsPay"

        const val PAY_UNKNOWN = -1
        const val PAY_CANCEL = -2
        const val PAY_INVALID = -3
        const val PAY_NETWOEK_ERROR = -4
        const val PAY_APP_NOT_FOUND = -5
        const val PAY_CHECK_FAILED = -6

        /**
         * Non-negative codes are the ones this class passes to onPayError, except PAY_SUCCESS,
         * PAY_WAITING and PAY_ORDER_PAYING.
         */
        const val PAY_SUCCESS = 0               //支付成功
        const val PAY_DATA_EXCEPTION = 1        //数据异常
        const val PAY_WX_NOT_AVAILABLE = 2      //创建微信支付Api失败
        const val PAY_WX_NOT_INSTALL = 3        //微信未安装
        const val PAY_WAITING = 4
        const val PAY_FAILED = 5                //支付失败
        const val PAY_TIME_OUT = 6              //付款结果核实超时
        const val PAY_ORDER_PAYING = 7


        /**
         * 支付后轮询次数
         */
        const val DEF_COUNT: Int = 10

        /**
         * 每轮的间隔时间
         */
        const val DEF_DELAY_TIME: Long = 500L


    }
}
