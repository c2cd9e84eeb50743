/*
 * Drives a video recharge screen: it loads recharge info, creates orders for three payment
 * channels, polls an order's payment state and fetches a recharge reward. Each method launches a
 * coroutine on viewModelScope, calls the injected FinanceApi on Dispatchers.IO and publishes the
 * outcome to one of the LiveData fields that the screen observes. The three order methods build
 * the same scene extra from the caller's source code and differ only in the channel string, the
 * API call and where results go. Wechat and Alipay orders reach observers as models. The Yinshang
 * order is sent straight to the UnifyPay plugin, which is why that call needs a Context.
 */
package app.finance.recharge

import android.content.Context
import app.common.util.createExceptionHandler
import app.device.ToastUtils
import app.finance.FinanceApi
import app.guard.GuardedSetup
import androidx.lifecycle.MutableLiveData as P
import androidx.lifecycle.viewModelScope
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.GetOrderExtra
import com.garnevio.xiangyue.repository.source.api.GetOrderSceneInfo
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.RechargeRewardData
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import com.chinaums.pppay.unify.UnifyPayPlugin as e_2
import com.chinaums.pppay.unify.UnifyPayRequest as f_2
import org.koin.java.KoinJavaComponent as a_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoRechargeViewModel : GuardedSetup() {

    /**
     * Set before the order detail is handed to the plugin on success, or to the server or
     * exception message on failure.
     */
    val yinshangMessage = P<String>()
    val orderError = P<String>()
    val rechargeInfo = P<RspGetRechargeInfoEntity?>()
    val wechatOrder = P<WechatOrderModel?>()
    val alipayOrder = P<AlipayOrderModel?>()
    val payResult = P<PayResultEntity>()
    /**
     * Pairs a remaining retry count with the order id, published while an order is still pending
     * or when the server reports an error.
     */
    val payStatus = P<Pair<Int, String>>()
    val rechargeReward = P<RechargeRewardData>()
    val toastMessage = P<String>()

    /**
     * Koin's inject resolves lazily, so the lookup happens on the first network call rather than
     * at construction.
     */
    private val repository: FinanceApi by a_2.inject(
        FinanceApi::class.java
    )

    fun fetchWechatOrderInfo(orderId: Long, peerId: Long, from: Int, callMessageId: String) {
        // A thrown failure reaches orderError as its message text.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> orderError.b(throwable.message) }) {
            // Sources 2 and 3 put callMessageId in the fourth slot and leave the third empty, and
            // every other source uses the third. For example, from=1 and peerId=9 give
            // GetOrderSceneInfo(1, 9, callMessageId, "").
            val extra = if (from == 2 || from == 3)
                GetOrderExtra(GetOrderSceneInfo(from, peerId, "", callMessageId))
            else
                GetOrderExtra(GetOrderSceneInfo(from, peerId, callMessageId, ""))
            val params = RqGetOrderParams(orderId, "weixin", extra)
            // The request runs on the IO dispatcher, and execution resumes on the launch's
            // dispatcher before any LiveData is touched.
            val response = withContext(Dispatchers.IO) { repository.getWechatOrderDetail(params, "") }
            if (response?.data != null) {
                wechatOrder.a(response.data)
            } else {
                orderError.a(response.error_msg)
            }
        }
    }

    /**
     * Unlike the order methods, a missing payload is shown as a toast instead of being published,
     * and thrown failures go to the shared handler from createExceptionHandler.
     */
    fun fetchData() {
        viewModelScope.launch(createExceptionHandler()) {
            val response = withContext(Dispatchers.IO) {
                repository.getRechargeInfo()
            }
            if (response?.data != null) {
                rechargeInfo.a(response.data)
            } else {
                // 给出错误提示
                ToastUtils.show(response.error_msg)
            }
        }
    }

    /**
     * JvmName avoids a JVM signature clash with the getter that the public toastMessage property
     * already generates under the same name.
     */
    @JvmName("toastMessageData")
    fun getToastMessage() = toastMessage

    @JvmName("orderErrorData")
    fun getOrderError() = orderError

    /**
     * Only delegates, so both names trigger the same request.
     */
    fun fetchRechargeRewardInfo(chargeId: Long) = rechargeRewardInfo(chargeId)

    fun rechargeRewardInfo(chargeId: Long) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> toastMessage.b(throwable.message) }) {
            val response = withContext(Dispatchers.IO) { repository.rechargeReward(chargeId) }
            if (response.data != null) {
                rechargeReward.b(response.data)
            } else {
                toastMessage.b(response.error_msg)
            }
        }
    }

    fun checkPayResult(orderId: String, retryCount: Int) {
        viewModelScope.launch(createExceptionHandler()) {
            val response = withContext(Dispatchers.IO) {
                repository.getPayDetail(
                    orderId
                )
            }
            response?.run {
                // A nonzero dm_error shows the message and republishes with one fewer retry, so
                // retryCount 3 yields (2, orderId).
                if (dm_error != 0) {
                    ToastUtils.show(error_msg ?: "")
                    payStatus.a(Pair(retryCount - 1, orderId))
                } else {
                    data?.let {
                        // State 0 is republished like an error, and state 2 delivers the entity to
                        // payResult. Any other state publishes nothing, so observers get no
                        // further signal for that order.
                        when (it.orderState) {
                            0 -> {
                                payStatus.a(Pair(retryCount - 1, orderId))
                            }
                            2 -> {
                                payResult.a(it)
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    fun fetchAlipayOrderInfo(orderId: Long, peerId: Long, from: Int, callMessageId: String) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> orderError.b(throwable.message) }) {
            val extra = if (from == 2 || from == 3)
                GetOrderExtra(GetOrderSceneInfo(from, peerId, "", callMessageId))
            else
                GetOrderExtra(GetOrderSceneInfo(from, peerId, callMessageId, ""))
            val params = RqGetOrderParams(orderId, "alipay", extra)
            val response = withContext(Dispatchers.IO) { repository.getAlipayOrderDetail(params, "") }
            if (response?.data != null) {
                alipayOrder.a(response.data)
            } else {
                orderError.a(response.error_msg)
            }
        }
    }

    fun fetchYinshangOrderInfo(orderId: Long, peerId: Long, from: Int, callMessageId: String, context: Context) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> yinshangMessage.b(throwable.message) }) {
            val extra = if (from == 2 || from == 3)
                GetOrderExtra(GetOrderSceneInfo(from, peerId, "", callMessageId))
            else
                GetOrderExtra(GetOrderSceneInfo(from, peerId, callMessageId, ""))
            val params = RqGetOrderParams(orderId, "yinshang", extra)
            val response = withContext(Dispatchers.IO) { repository.getYinshangOrderDetail(params, "") }
            if (response?.data != null) {
                // Observers are notified before the plugin call, so a failure inside
                // sendOrderMessage reaches yinshangMessage as a second value through the handler.
                yinshangMessage.a("")
                // The detail object is converted with toString and becomes the request's pay data.
                sendOrderMessage(response.data!!.detail.toString(), context)
            } else {
                yinshangMessage.a(response.error_msg)
            }
        }
    }

    /**
     * Builds a UnifyPay request with a fixed channel code and sends it through the plugin instance
     * obtained for the given context.
     */
    private fun sendOrderMessage(content: String, context: Context) {
        val fMessage = f_2()
        fMessage.payChannel = "04"
        fMessage.payData = content
        e_2.getInstance(context).sendPayRequest(fMessage)
    }
}
