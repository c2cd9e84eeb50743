/*
 * Turns any uncaught coroutine exception into a fixed network error message posted to the view
 * model's yinshangMessage, so the exception's own message never reaches the user.
 */
package app.finance.recharge

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程异常处理器：出现未捕获的异常时，把网络异常提示发送给 presenter
 * @param context 协程异常处理器的 Key
 * @param presenter 充值 ViewModel，用于发出提示
 */
class ToastErrorHandler(
    context: CoroutineExceptionHandler.Key, private val presenter: VideoRechargeViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        presenter.yinshangMessage.post("网络异常，请重试")
    }
}
