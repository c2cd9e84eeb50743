/*
 * Finishes the recharge activity whenever an uncaught exception reaches this coroutine handler, so
 * any failed launch in its context closes the page without a message.
 */
package app.constants

import com.garnevio.xiangyue.finance.RechargeActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 关闭页面异常处理器。
 */
class RechargeFinishHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: RechargeActivity,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.finish()
    }
}
