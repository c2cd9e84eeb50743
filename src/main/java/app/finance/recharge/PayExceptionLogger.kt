/*
 * Passes the text of any uncaught coroutine exception to the recharge view model for display.
 */
package app.finance.recharge

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程异常处理器：把异常信息交给 presenter，用于提示用户
 * @property presenter 充值 ViewModel，用于发出错误提示
 */
class PayExceptionLogger(
    context: CoroutineExceptionHandler.Key, private val presenter: VideoRechargeViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    /**
     * 接管协程异常，将异常信息发送给 presenter
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // toString on a null message gives the text "null", so an exception without a message
        // still sends something.
        presenter.toastMessage.send(exception.message.toString())
    }
}
