/*
 * Logs the message of any uncaught coroutine exception under the order query tag and shows nothing
 * to the user. A null message is passed on unchanged.
 */
package app.pay.order.callback

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.log.Logger2 as b_2

/**
 * 订单查询异常处理器
 * 作为协程异常处理器，捕获订单查询过程中抛出的异常并记录日志
 * @param context 协程异常处理器的 Key
 */
class OrderQueryExceptionHandler(context: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(context), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        b_2.c("订单查询", exception.message)
    }
}
